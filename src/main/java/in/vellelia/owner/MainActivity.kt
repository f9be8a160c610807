package `in`.vellelia.owner

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // MaterialTheme supplies the colours and typography the dashboard's Material
            // components read.
            MaterialTheme {
                OwnerDashboardScreen()
            }
        }
    }
}
