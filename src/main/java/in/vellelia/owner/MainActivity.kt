/*
 * Hosts a Compose owner dashboard that reads OwnerViewModel's uiState and shows one of four tabs,
 * picked from a bottom navigation bar. The screen itself keeps only local UI state: the selected
 * tab index, the scan text and a manual-override flag. The last two are handed to ScanPanel with
 * setter lambdas. Money values arrive as paise and pass through formatPaiseAsINR before display,
 * and an optional status banner sits above whichever tab is active.
 */
package `in`.vellelia.owner

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import java.text.NumberFormat
import java.util.Locale

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MaterialTheme wraps the whole screen, so Card, Text and NavigationBar inside it draw
        // their defaults from the theme.
        setContent {
            MaterialTheme {
                VelleLiaOwnerAppScreen()
            }
        }
    }
}

/**
 * Shared palette: the selected Metrics tab, the bottom bar and kiosk card, and the screen
 * background all use these colours.
 */
val ForgeGreen = Color(0xFF16A34A)
val PineEmerald = Color(0xFF0D6E52)
val ObsidianSlate = Color(0xFF070A08)
val WarmAlabaster = Color(0xFFF8F7F4)

/**
 * Divides by 100.0 to get rupees as a Double, then formats with the en-IN currency instance. For
 * example, 12345 paise becomes 123.45 rupees before formatting.
 */
fun formatPaiseAsINR(paise: Long): String {
    val rupees = paise / 100.0
    val formatter = NumberFormat.getCurrencyInstance(Locale("en", "IN"))
    return formatter.format(rupees)
}

@Composable
fun VelleLiaOwnerAppScreen(vm: OwnerViewModel = viewModel()) {
    // collectAsState subscribes to uiState and recomposes this screen on each new value; the by
    // delegate reads the current snapshot.
    val state by vm.uiState.collectAsState()
    // Tab index 0 to 3 maps to Metrics, Members, Kiosk Scan and Invoices. Because this uses
    // remember, not rememberSaveable, it resets to 0 when the activity is recreated.
    var selectedTab by remember { mutableStateOf(0) }
    // Scan text and override flag live here, not inside ScanPanel, so they keep their values when
    // the user leaves tab 2 and comes back.
    var scanInput by remember { mutableStateOf("") }
    var manualOverride by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Forge Tenant Analytics", fontWeight = FontWeight.Bold) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        bottomBar = {
            NavigationBar(containerColor = ObsidianSlate, contentColor = Color.White) {
                // Only the Metrics item sets custom selected colours; the other three items use
                // the default NavigationBarItem colours.
                NavigationBarItem(selected = selectedTab == 0, onClick = { selectedTab = 0 }, label = { Text("Metrics") }, icon = { Icon(Icons.Default.Dashboard, null) }, colors = NavigationBarItemDefaults.colors(selectedIconColor = ForgeGreen, selectedTextColor = ForgeGreen))
                NavigationBarItem(selected = selectedTab == 1, onClick = { selectedTab = 1 }, label = { Text("Members") }, icon = { Icon(Icons.Default.People, null) })
                NavigationBarItem(selected = selectedTab == 2, onClick = { selectedTab = 2 }, label = { Text("Kiosk Scan") }, icon = { Icon(Icons.Default.QrCodeScanner, null) })
                NavigationBarItem(selected = selectedTab == 3, onClick = { selectedTab = 3 }, label = { Text("Invoices") }, icon = { Icon(Icons.Default.Payment, null) })
            }
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().background(WarmAlabaster).padding(innerPadding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The banner is drawn only when statusBanner is non-null, and it stays above the
            // content of every tab.
            state.statusBanner?.let { msg -> Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFFECFDF5))) { Text(msg, Modifier.padding(12.dp), fontWeight = FontWeight.Bold, fontSize = 13.sp) } }

            // Any selectedTab value outside 0 to 3 renders no tab content; the bar only ever
            // assigns 0 to 3.
            when (selectedTab) {
                0 -> {
                    Text("Real-Time Branch Telemetry", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // weight(1f) on both cards splits each row's width equally after the 10dp
                        // gap.
                        MetricCard("Active Members", state.metrics.activeMembers.toString(), Modifier.weight(1f))
                        MetricCard("Today Check-Ins", state.metrics.todayAttendance.toString(), Modifier.weight(1f))
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Collections and dues arrive in paise and are converted to rupee strings
                        // before display.
                        MetricCard("Collections", formatPaiseAsINR(state.metrics.todayCollectionsPaise), Modifier.weight(1f))
                        MetricCard("Pending Dues", formatPaiseAsINR(state.metrics.outstandingDuesPaise), Modifier.weight(1f))
                    }
                }
                1 -> {
                    Text("Tenant Member Directory", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(state.members) { member -> MemberItem(member) }
                    }
                }
                2 -> {
                    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = ObsidianSlate)) {
                        // The scan state is hoisted: ScanPanel gets the current values plus
                        // lambdas that write back into this screen's remembered state.
                        ScanPanel(vm, scanInput, { scanInput = it }, manualOverride, { manualOverride = it })
                    }
                }
                3 -> {
                    Text("Invoices & Partial Payment Ledger", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each invoice row receives the view model as well as the invoice.
                        items(state.invoices) { invoice -> InvoiceItem(invoice, vm) }
                    }
                }
            }
        }
    }
}

@Composable
fun MetricCard(label: String, value: String, modifier: Modifier = Modifier) {
    Card(modifier = modifier, colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(14.dp)) {
            Text(label, color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            Text(value, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        }
    }
}
