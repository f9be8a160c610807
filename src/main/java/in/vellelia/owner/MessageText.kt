/*
 * Draws the given message as padded, semibold 13sp text in PineEmerald; as a ColumnScope extension
 * it can only be called inside a column scope, though it uses nothing from that scope.
 */
package `in`.vellelia.owner

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.MessageText(msg: String) {
    Text(
        msg,
        modifier = Modifier.padding(12.dp),
        color = PineEmerald,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
}
