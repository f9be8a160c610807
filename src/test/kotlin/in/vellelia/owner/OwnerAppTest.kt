/*
 * Instrumented UI tests that start MainActivity and drive its tabs the way a user would. Each test
 * finds nodes by their visible text and checks the figures shown for the app's sample data. The
 * helper text matches part of a node's text, while tab matches a label exactly and clicks it. The
 * kiosk and invoice tests chain several steps, so each assertion depends on the state left by the
 * step before it.
 */
package `in`.vellelia.owner

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 1–5, each through MainActivity's screen as a user drives it. */
@RunWith(AndroidJUnit4::class)
class OwnerAppTest {
    /**
     * The rule launches MainActivity for each test and provides the finders and actions used
     * below.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matching on part of the text lets a test pick out one fragment of a longer line, such as
     * "Paid ₹1,500.00 • Balance ₹1,500.00".
     */
    private fun text(value: String) = compose.onNodeWithText(value, substring = true)

    private fun tab(label: String) = compose.onNodeWithText(label).performClick()

    @Test
    fun startShowsDashboardWithMetricsSelected() {
        text("Forge Tenant Analytics").assertExists()
        // Exact matching here checks each tab label on its own and keeps "Members" from also
        // matching "Active Members".
        listOf("Members", "Kiosk Scan", "Invoices").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Metrics").assertIsSelected()
    }

    @Test
    fun metricsTabShowsSampleFigures() {
        text("Real-Time Branch Telemetry").assertExists()
        listOf("Active Members", "Today Check-Ins", "Collections", "Pending Dues").forEach { text(it).assertExists() }
        // These use exact matching because "2" or "1" as substrings would match many nodes.
        listOf("2", "1", "₹9,500.00", "₹2,000.00").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun membersTabListsEveryMember() {
        tab("Members")
        text("Tenant Member Directory").assertExists()
        text("Arjun Sample (GO-0001)").assertExists()
        text("Quarterly Pro Transformation • Ends 2027-01-18").assertExists()
        text("Dev Sample (GO-0003)").assertExists()
        text("EXPIRED").assertExists()
        // This counts only nodes whose whole text is ACTIVE: two of the three sample members.
        compose.onAllNodesWithText("ACTIVE").assertCountEquals(2)
    }

    @Test
    fun kioskScanChecksInAndOverrideAdmitsExpired() {
        tab("Kiosk Scan")
        // hasSetTextAction finds the screen's single text field. The lower-case code checks that
        // matching ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("go-0001")
        text("Check In").performClick()
        text("Verified Check-In: Arjun Sample (GO-0001)").assertExists()

        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("GO-0003")
        text("Check In").performClick()
        text("Denied: Dev Sample's membership expired on 2026-08-31.").assertExists()
        // isToggleable finds the override Switch. The field still holds GO-0003 here, so this scan
        // is the same one with override set.
        compose.onNode(isToggleable()).performClick()
        text("Check In").performClick()
        text("Verified Check-In: Dev Sample (GO-0003)").assertExists()

        tab("Metrics")
        text("Verified Check-In: Dev Sample").assertExists()
        // Check-ins go from the sample's 1 to 3: Arjun and then Dev by override. The denied scan
        // is not counted.
        compose.onNodeWithText("3").assertExists()
    }

    @Test
    fun invoicesTabRecordsPartialPayment() {
        tab("Invoices")
        text("Invoices & Partial Payment Ledger").assertExists()
        text("Meera Sample (GO-0002)").assertExists()
        text("Total ₹3,000.00 • Paid ₹1,000.00 • Balance ₹2,000.00").assertExists()

        // Index 1 is the second invoice card, inv_0002. Clicking with an empty field records
        // nothing, so no payment banner appears.
        compose.onAllNodesWithText("Record")[1].performClick()
        text("Payment of").assertDoesNotExist()
        // 2000.01 becomes 200001 paise, one paisa over the 200000 balance, so the payment is
        // denied.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("2000.01")
        compose.onAllNodesWithText("Record")[1].performClick()
        text("Denied: Payment of ₹2,000.01 does not fit the balance due on invoice inv_0002.").assertExists()

        // performTextInput appends, and this gives "500" only because the card cleared the field
        // after the denied attempt.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("500")
        compose.onAllNodesWithText("Record")[1].performClick()
        text("Payment of ₹500.00 allocated to invoice inv_0002.").assertExists()
        // Paid goes from 1000 to 1500 and the balance from 2000 to 1500, in rupees.
        text("Paid ₹1,500.00 • Balance ₹1,500.00").assertExists()
        text("PARTIALLY_PAID").assertExists()
    }
}
