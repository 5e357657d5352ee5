/*
 * Lets a view resolve the screen class and title resource id for each LoginType.
 */
package app.norvator.tv.norvator.login

interface LoginViewReferences {
    fun getLoginClass(type: LoginType): Class<*>
    fun titleIntRes(type: LoginType): Int

}
