/*
 * Matches 11 digits: 1, then 3 to 9, then nine more. matches needs the whole input, so a +86
 * prefix or any extra character fails.
 */
package common.base.utils

object PhoneUtils {
    private val MOBILE = Regex("1[3-9]\\d{9}")
    fun isMobile(phone: String) = MOBILE.matches(phone)
}
