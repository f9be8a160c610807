/*
 * Serializable login payload holding an identifier string and a password string.
 */
package `in`.vellelia.owner

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val identifier: String, val password: String)
