/*
 * Holds one attendance event and its sync status as plain strings.
 */
package `in`.vellelia.owner

data class OfflineAttendanceEntity(val offlineEventId: String, val qrTokenOrMemberCode: String, val branchId: String, val timestampIso: String, val syncStatus: String)
