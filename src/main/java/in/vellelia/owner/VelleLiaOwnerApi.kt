/*
 * Declares Retrofit suspend endpoints for logging in, reading the dashboard and member list, and
 * recording attendance scans; every call except login sends an Authorization header.
 */
package `in`.vellelia.owner

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface VelleLiaOwnerApi {
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): Map<String, Any>

    /**
     * Callers pass the whole header value, so any scheme prefix must already be in the string.
     */
    @GET("reports/dashboard")
    suspend fun getDashboard(@Header("Authorization") bearer: String): Map<String, Any>

    @GET("members")
    suspend fun getMembers(@Header("Authorization") bearer: String): List<MemberDto>

    @POST("attendance/scan")
    suspend fun scanAttendance(
        @Header("Authorization") bearer: String,
        @Body body: ScanAttendanceRequest,
    ): Map<String, Any>
}
