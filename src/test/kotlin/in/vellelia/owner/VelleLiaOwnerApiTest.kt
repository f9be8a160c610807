/*
 * Runs the Retrofit interface VelleLiaOwnerApi against GymServerStub, a local HTTP server started
 * on a free loopback port. The steps run in order inside one runBlocking block: a failed and then
 * a successful login, listing members, and reading the dashboard before and after scans. The
 * server's attendance and token state carries over between these calls, so the steps cannot be
 * reordered. use stops the server when the block ends, even if an assertion fails.
 */
package `in`.vellelia.owner

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Job 6: the API client through Retrofit against the gym server's stand-in, in the Android host. */
@RunWith(AndroidJUnit4::class)
class VelleLiaOwnerApiTest {
    @Test
    fun ownerLogsInListsMembersAndScansAttendance() = runBlocking {
        GymServerStub(mapOf("owner@summit.in" to "s3cret"), OwnerUiState().members).use { server ->
            val api = Retrofit.Builder()
                .baseUrl(server.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(VelleLiaOwnerApi::class.java)

            // A suspend Retrofit call throws HttpException for a non-2xx reply, so the 401 shows
            // up as an exception rather than a result.
            val refused = runCatching { api.login(LoginRequest("owner@summit.in", "wrong")) }.exceptionOrNull()
            assertEquals(401, (refused as HttpException).code())
            // The token from the successful login goes into the Authorization header of every
            // later call.
            val bearer = "Bearer ${api.login(LoginRequest("owner@summit.in", "s3cret"))["token"]}"

            val members = api.getMembers(bearer)
            assertEquals(listOf("GO-0001", "GO-0002", "GO-0003"), members.map { it.member_code })
            assertEquals("Monthly Strength Pass", members[1].current_plan_name)
            val before = api.getDashboard(bearer)
            // The test expects the dashboard numbers as Doubles. Dues of 200000 paise are summed
            // from members' total_due_paise.
            assertEquals(listOf(2.0, 3.0, 1.0, 0.0, 200000.0),
                listOf("activeMembers", "totalMembers", "expiredCount", "todayAttendance", "outstandingDuesPaise").map { before[it] })

            // The server trims the input and compares ignoring case, so " go-0001 " is admitted.
            assertEquals("ADMITTED", api.scanAttendance(bearer, ScanAttendanceRequest(" go-0001 ", "BR-MAIN"))["result"])
            val expired = api.scanAttendance(bearer, ScanAttendanceRequest("GO-0003", "BR-MAIN"))
            assertEquals(listOf("DENIED", "Dev Sample"), listOf(expired["result"], expired["memberName"]))
            val overridden = ScanAttendanceRequest("GO-0003", "BR-MAIN", isManualOverride = true, overrideReason = "Renewal at desk")
            assertEquals("ADMITTED", api.scanAttendance(bearer, overridden)["result"])
            // Two, not three: the denied scan in between is not recorded.
            assertEquals(2.0, api.getDashboard(bearer)["todayAttendance"])

            // A token the server never issued is refused with 401 before any route runs.
            val unauthorized = runCatching { api.getMembers("Bearer forged") }.exceptionOrNull()
            assertEquals(401, (unauthorized as HttpException).code())
        }
    }
}
