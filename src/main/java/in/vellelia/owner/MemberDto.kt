/*
 * Carries one member's record through kotlinx.serialization for encoding and decoding.
 */
package `in`.vellelia.owner

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input.
 */
@Serializable
data class MemberDto(
    val id: String, val member_code: String, val full_name: String, val phone: String,
    val effective_status: String, val current_plan_name: String? = null,
    val membership_end_date: String? = null, val total_due_paise: Long = 0,
    val qr_token: String = ""
)
