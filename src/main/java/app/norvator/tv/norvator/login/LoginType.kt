/*
 * Login methods the presenter can offer, chosen by availableLoginTypes from flavor flags.
 */
package app.norvator.tv.norvator.login

enum class LoginType {
     SSO, SMS, DIGIT_LOGIN, PASS_LOGIN
}
