package `in`.vellelia.owner

/**
 * Defaults are sample data whose figures agree with each other. Gross income of 950000 paise
 * (₹9500) equals the invoices' paid_paise sum, 600000 + 100000 + 250000. Dues of 200000 equal
 * inv_0002's balance and Meera's total_due_paise. Each invoice keeps balance_paise = total_paise
 * - paid_paise, e.g. 300000 - 100000 = 200000. All amounts are integer paise, 100 to the rupee.
 * statusBanner stays null until a scan or payment sets it.
 */
data class OwnerUiState(
    val isAuthenticated: Boolean = true,
    val role: String = "OWNER",
    val gymName: String = "Summit Fitness Club",
    val branchName: String = "Main Road HQ (BR-MAIN)",
    // active, total, expiring soon, expired, today's attendance, collections (paise), dues (paise)
    val metrics: DashboardMetricsDto = DashboardMetricsDto(
        2,
        3,
        0,
        1,
        1,
        950000,
        200000
    ),
    val members: List<MemberDto> = listOf(
        MemberDto(
            id = "mem_arjun_01",
            member_code = "GO-0001",
            full_name = "Arjun Sample",
            phone = "9000000001",
            effective_status = "ACTIVE",
            current_plan_name = "Quarterly Pro Transformation",
            membership_end_date = "2027-01-18",
            total_due_paise = 0,
            qr_token = "GOQR.org_summit_01.mem_arjun_01.qrs_arjun_secret_01"
        ),
        MemberDto(
            id = "mem_meera_02",
            member_code = "GO-0002",
            full_name = "Meera Sample",
            phone = "9000000002",
            effective_status = "ACTIVE",
            current_plan_name = "Monthly Strength Pass",
            membership_end_date = "2026-11-18",
            total_due_paise = 200000, // Owes ₹2000
            qr_token = "GOQR.org_summit_01.mem_meera_02.qrs_meera_secret_02"
        ),
        MemberDto(
            id = "mem_dev_03",
            member_code = "GO-0003",
            full_name = "Dev Sample",
            phone = "9000000003",
            effective_status = "EXPIRED",
            current_plan_name = "Monthly Strength Pass",
            membership_end_date = "2026-08-31",
            total_due_paise = 0,
            qr_token = "GOQR.org_summit_01.mem_dev_03.qrs_dev_secret_03"
        )
    ),
    val invoices: List<InvoiceDto> = listOf(
        InvoiceDto(
            id = "inv_0001",
            invoice_number = "INV-0001",
            member_name = "Arjun Sample",
            member_code = "GO-0001",
            total_paise = 600000,
            paid_paise = 600000,
            balance_paise = 0,
            status = "PAID"
        ),
        InvoiceDto(
            id = "inv_0002",
            invoice_number = "INV-0002",
            member_name = "Meera Sample",
            member_code = "GO-0002",
            total_paise = 300000,
            paid_paise = 100000,
            balance_paise = 200000,
            status = "PARTIALLY_PAID"
        ),
        InvoiceDto(
            id = "inv_0003",
            invoice_number = "INV-0003",
            member_name = "Dev Sample",
            member_code = "GO-0003",
            total_paise = 250000,
            paid_paise = 250000,
            balance_paise = 0,
            status = "PAID"
        )
    ),
    val statusBanner: String? = null
)
