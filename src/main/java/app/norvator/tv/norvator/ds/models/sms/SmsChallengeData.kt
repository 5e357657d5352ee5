/*
 * Pairs the msisdn with an SMS code as one immutable value.
 */
package app.norvator.tv.norvator.ds.models.sms

data class SmsChallengeData(val msisdn: String, val smsCode: String)
