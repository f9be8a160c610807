/*
 * Keeps the owner screen's state in one StateFlow and changes it only by copying OwnerUiState with
 * new fields. A check-in looks up a member, then sets either a denial banner or adds one to
 * today's attendance. A payment rewrites the matching invoice and sets a banner whether or not it
 * is applied.
 */
package `in`.vellelia.owner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OwnerViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(OwnerUiState())
    val uiState: StateFlow<OwnerUiState> = _uiState.asStateFlow()

    fun recordQrScan(tokenOrCode: String, isOverride: Boolean) {
        viewModelScope.launch {
            val state = _uiState.value
            val match = state.members.find {
                // Input is trimmed and compared case-insensitively with both the member code and
                // the QR token; find takes the first listed member that matches, so "go-0002 "
                // selects Meera.
                it.member_code.equals(tokenOrCode.trim(), ignoreCase = true) ||
                it.qr_token.equals(tokenOrCode.trim(), ignoreCase = true)
            }

            if (match == null) {
                _uiState.value = _uiState.value.copy(
                    statusBanner = "Denied: Member code or QR signature not found in tenant."
                )
                return@launch
            }

            // Only EXPIRED blocks entry, and an override lets an expired member in; any other
            // status checks in.
            if (match.effective_status == "EXPIRED" && !isOverride) {
                _uiState.value = _uiState.value.copy(
                    statusBanner = "Denied: ${match.full_name}'s membership expired on ${match.membership_end_date ?: "an unknown date"}."
                )
                return@launch
            }

            // Success - record entry
            val metrics = state.metrics
            _uiState.value = _uiState.value.copy(
                metrics = metrics.copy(todayAttendance = metrics.todayAttendance + 1),
                statusBanner = "Verified Check-In: ${match.full_name} (${match.member_code})"
            )
        }
    }

    fun recordPartialPayment(invoiceId: String, amountPaise: Long) {
        viewModelScope.launch {
            val state = _uiState.value
            var allocated = false
            val updatedInvoices = state.invoices.map { inv ->
                if (inv.id == invoiceId) {
                    // An amount of zero or less, or above the outstanding balance, leaves this
                    // invoice as it was.
                    if (amountPaise !in 1..inv.balance_paise) return@map inv
                    allocated = true
                    val newPaid = inv.paid_paise + amountPaise
                    // The balance is worked out again from the total: paying 50000 on inv_0002
                    // gives 100000 + 50000 = 150000 paid and 300000 - 150000 = 150000 left, so it
                    // stays PARTIALLY_PAID. Paying 200000 leaves 0, which marks it PAID.
                    val newBal = inv.total_paise - newPaid
                    inv.copy(
                        paid_paise = newPaid,
                        balance_paise = newBal,
                        status = if (newBal == 0L) "PAID" else "PARTIALLY_PAID"
                    )
                } else inv
            }

            // An unknown invoiceId or an amount out of range leaves allocated false, so the denial
            // banner shows and the invoices keep their old values.
            _uiState.value = _uiState.value.copy(
                invoices = updatedInvoices,
                statusBanner = if (allocated) "Payment of ${formatPaiseAsINR(amountPaise)} allocated to invoice $invoiceId."
                else "Denied: Payment of ${formatPaiseAsINR(amountPaise)} does not fit the balance due on invoice $invoiceId."
            )
        }
    }
}
