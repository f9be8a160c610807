/*
 * Shows one invoice as a card and records a partial payment against it. The status, member and
 * amounts are read-only from the InvoiceDto, with money held in paise and formatted by
 * formatPaiseAsINR. The only local state is the amount text. The Record button turns that text
 * into paise and passes the invoice id and amount to OwnerViewModel.recordPartialPayment; the view
 * model decides whether the payment fits.
 */
package `in`.vellelia.owner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Nothing here changes the invoice. The card redraws once the view model publishes updated
 * invoices, for example Paid ₹1,500.00 after a payment of 500.
 */
@Composable
fun InvoiceItem(invoice: InvoiceDto, vm: OwnerViewModel) {
    // The amount is typed in rupees, e.g. "500" or "500.50".
    var amountInput by remember { mutableStateOf("") }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(invoice.invoice_number, fontWeight = FontWeight.Bold)
                // PAID shows green; any other status, such as PARTIALLY_PAID, shows red.
                Text(
                    invoice.status,
                    color = if (invoice.status == "PAID") PineEmerald else Color.Red,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The app test finds the card by this line, for example "Meera Sample (GO-0002)".
            Text("${invoice.member_name} (${invoice.member_code})", color = Color.Gray, fontSize = 12.sp)

            Text(
                "Total ${formatPaiseAsINR(invoice.total_paise)} • Paid ${formatPaiseAsINR(invoice.paid_paise)} • " +
                    "Balance ${formatPaiseAsINR(invoice.balance_paise)}",
                fontSize = 12.sp
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Decimal keyboard is only a hint to the input method, so any text can still
                // arrive here. The onClick below deals with text that is not a number.
                OutlinedTextField(
                    value = amountInput,
                    onValueChange = { amountInput = it },
                    label = { Text("Amount (₹)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.weight(1f)
                )
                Button(
                    onClick = {
                        // Rupees become whole paise; a blank or non-numeric amount records nothing.
                        amountInput.trim().toBigDecimalOrNull()?.let {
                            // For example, "500.50" becomes 50050 paise. toLong drops any digits
                            // past paise, so "12.345" becomes 1234. A negative amount such as
                            // "-500" parses and is passed on, and the view model test shows it
                            // changes nothing.
                            vm.recordPartialPayment(invoice.id, it.movePointRight(2).toLong())
                            // The field is cleared whenever the text parses, even if the view
                            // model then denies the payment. The app test relies on this when it
                            // types "500" after a denied "2000.01".
                            amountInput = ""
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = ForgeGreen, contentColor = Color.White)
                ) {
                    Text("Record")
                }
            }
        }
    }
}
