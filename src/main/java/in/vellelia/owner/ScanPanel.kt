/*
 * Draws the kiosk check-in form: a field for a QR token or member code, a switch for manual
 * override, and a Check In button. It holds no state of its own. The caller owns the text and the
 * flag and must store what the two change callbacks report, or typing and toggling show no effect.
 * Check In passes the current text and flag to OwnerViewModel.recordQrScan, which matches the
 * input and decides whether the member is admitted.
 */
package `in`.vellelia.owner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ScanPanel(
    vm: OwnerViewModel,
    scanInput: String,
    onScanInputChange: (String) -> Unit,
    manualOverride: Boolean,
    onManualOverrideChange: (Boolean) -> Unit
) {
    // Drawn on the dark ObsidianSlate card, so text and field outlines are light.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        Text("Kiosk Check-In", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)

        // The field shows exactly scanInput, so the text only changes when the caller feeds
        // onScanInputChange back into that parameter.
        OutlinedTextField(
            value = scanInput,
            onValueChange = onScanInputChange,
            label = { Text("QR token or member code") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedLabelColor = ForgeGreen,
                unfocusedLabelColor = Color.LightGray,
                focusedBorderColor = ForgeGreen,
                unfocusedBorderColor = Color.LightGray,
                cursorColor = Color.White
            ),
            modifier = Modifier.fillMaxWidth()
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Manual override (admit expired)", color = Color.White, fontSize = 13.sp)
            // The flag is not reset after a check-in, so once it is switched on, later scans are
            // also sent as overrides.
            Switch(
                checked = manualOverride,
                onCheckedChange = onManualOverrideChange,
                colors = SwitchDefaults.colors(checkedTrackColor = ForgeGreen)
            )
        }

        // The text is sent as typed, untrimmed and even when empty. The view model tests show it
        // ignores case and surrounding spaces and denies empty input.
        Button(
            onClick = { vm.recordQrScan(scanInput, manualOverride) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = ForgeGreen, contentColor = Color.White)
        ) {
            Text("Check In", fontWeight = FontWeight.Bold)
        }
    }
}
