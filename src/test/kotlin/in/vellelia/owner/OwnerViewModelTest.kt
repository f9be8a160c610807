/*
 * Unit tests that call OwnerViewModel directly and read uiState.value after each call. JUnit makes
 * a new instance for each test method, so each test starts from a fresh view model and its default
 * sample state.
 */
package `in`.vellelia.owner

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The check-in and payment rules that the Kiosk Scan and Invoices tabs rest on. */
@RunWith(AndroidJUnit4::class)
class OwnerViewModelTest {
    private val vm = OwnerViewModel()

    @Test
    fun scanMatchesWholeCodeOrTokenIgnoringCaseAndSpaces() {
        vm.recordQrScan("  goqr.ORG_SUMMIT_01.mem_meera_02.qrs_meera_secret_02 ", false)
        assertEquals("Verified Check-In: Meera Sample (GO-0002)", vm.uiState.value.statusBanner)
        // The empty string, a prefix of a code and part of a token are each denied even with
        // override on, which shows a match must be the whole code or token.
        for (input in listOf("", "GO-000", "mem_meera_02")) {
            vm.recordQrScan(input, true)
            assertEquals("Denied: Member code or QR signature not found in tenant.", vm.uiState.value.statusBanner)
        }
        // Denied scans add nothing, so only Meera's admission is added to the starting count.
        assertEquals(2, vm.uiState.value.metrics.todayAttendance)
    }

    @Test
    fun paymentAboveBalanceOrNegativeChangesNothingAndFullPaymentMarksPaid() {
        val sample = OwnerUiState().invoices
        for (amount in listOf(200001L, -50000L)) vm.recordPartialPayment("inv_0002", amount)
        assertEquals(sample, vm.uiState.value.invoices)

        vm.recordPartialPayment("inv_0002", 200000)
        // 100000 already paid plus 200000 gives 300000, with nothing left due.
        val paid = sample[1].copy(paid_paise = 300000, balance_paise = 0, status = "PAID")
        assertEquals(listOf(sample[0], paid, sample[2]), vm.uiState.value.invoices)
    }
}
