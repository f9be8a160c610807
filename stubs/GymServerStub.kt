/*
 * Stand-in for the gym's server, which can't be had here (README: "Stand-ins"). A small working
 * HTTP server on this machine's loopback, at a free port, serving the four calls that
 * VelleLiaOwnerApi makes, from the owner accounts and members its caller hands it.
 */
package `in`.vellelia.owner

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.UUID

class GymServerStub(
    private val owners: Map<String, String>,
    private val members: List<MemberDto>,
) : AutoCloseable {
    private class Attendance(val memberId: String, val branchId: String, val date: LocalDate)

    private val gson = Gson()
    private val tokens = mutableSetOf<String>()
    private val attendance = mutableListOf<Attendance>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val route = exchange.requestMethod + " " + exchange.requestURI.path
        val body = exchange.requestBody.readBytes().decodeToString()
        if (route == "POST /auth/login") {
            val login = gson.fromJson(body, LoginRequest::class.java)
            if (owners[login.identifier] != login.password) return reply(exchange, 401, mapOf("error" to "Invalid credentials"))
            val token = UUID.randomUUID().toString().also { tokens += it }
            return reply(exchange, 200, mapOf("token" to token, "role" to "OWNER"))
        }
        if (exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") !in tokens) {
            return reply(exchange, 401, mapOf("error" to "Missing or unknown token"))
        }
        when (route) {
            "GET /members" -> reply(exchange, 200, members)
            "GET /reports/dashboard" -> reply(exchange, 200, mapOf(
                "activeMembers" to members.count { it.effective_status == "ACTIVE" },
                "totalMembers" to members.size,
                "expiredCount" to members.count { it.effective_status == "EXPIRED" },
                "todayAttendance" to attendance.count { it.date == LocalDate.now() },
                "outstandingDuesPaise" to members.sumOf { it.total_due_paise },
            ))
            "POST /attendance/scan" -> {
                val scan = gson.fromJson(body, ScanAttendanceRequest::class.java)
                val input = scan.qrTokenOrMemberCode.trim()
                val member = members.find { it.member_code.equals(input, true) || it.qr_token.equals(input, true) }
                val denial = when {
                    member == null -> "Member code or QR signature not found"
                    member.effective_status == "EXPIRED" && !scan.isManualOverride -> "Membership expired on ${member.membership_end_date}"
                    else -> null
                }
                if (denial == null) attendance += Attendance(member!!.id, scan.branchId, LocalDate.now())
                reply(exchange, 200, mapOf("result" to if (denial == null) "ADMITTED" else "DENIED", "reason" to denial, "memberName" to member?.full_name))
            }
            else -> reply(exchange, 404, mapOf("error" to "Not found"))
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
