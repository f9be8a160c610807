/*
 * Lays out one member as a full-width row: name and code above plan and end date on the left,
 * membership status on the right. Only the status picks its colour from the data.
 */
package `in`.vellelia.owner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.MemberRow(member: MemberDto) {
    // SpaceBetween pushes the details column and the status label to opposite edges, and
    // CenterVertically centres the one-line status against the two-line column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Column{

            Text(
                "${member.full_name} (${member.member_code})",
                fontWeight = FontWeight.Bold
            )

            // The end date is printed as given, with no formatting; a missing plan or date shows "—".
            Text(
                "${member.current_plan_name ?: "—"} • Ends ${member.membership_end_date ?: "—"}",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }

        // The check is an exact, case-sensitive match, so "ACTIVE" shows in PineEmerald while any
        // other value, "active" included, shows red.
        Text(
            member.effective_status,
            color = if (member.effective_status=="ACTIVE")
                PineEmerald else Color.Red,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
