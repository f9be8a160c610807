/*
 * Serializable invoice record with member details, a status string, and total, paid and balance
 * amounts held as whole paise.
 */
package `in`.vellelia.owner

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceDto(
    val id: String,
    val invoice_number: String,
    val member_name: String,
    val member_code: String,
    val total_paise: Long,
    val paid_paise: Long,
    val balance_paise: Long,
    val status: String
)
