package `in`.vellelia.owner

import kotlinx.serialization.Serializable

/** qrTokenOrMemberCode holds either a scanned QR token or a member code. */
@Serializable
data class ScanAttendanceRequest(
    val qrTokenOrMemberCode: String,
    val branchId: String,
    val isManualOverride: Boolean = false,
    val overrideReason: String? = null,
    val offlineEventId: String? = null,
)
