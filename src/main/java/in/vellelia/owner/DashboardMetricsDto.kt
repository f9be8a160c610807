/*
 * Holds dashboard counts and amounts in paise, each defaulting to zero, so fields missing from the
 * JSON still decode.
 */
package `in`.vellelia.owner

import kotlinx.serialization.Serializable

@Serializable
data class DashboardMetricsDto(
    val activeMembers: Int = 0,
    val totalMembers: Int = 0,
    val expiringSoonCount: Int = 0,
    val expiredCount: Int = 0,
    val todayAttendance: Int = 0,
    val todayCollectionsPaise: Long = 0,
    val outstandingDuesPaise: Long = 0,
)
