/*
 * Validates user-entered strings such as account names, phone numbers, emails, passwords and
 * verification codes, and returns a SanityCheckResult that pairs an integer code with a Chinese
 * message. Each check matches the input against a regular expression read from string resources,
 * then applies length rules in a fixed order, and the first rule that fails sets the code. That
 * code is then used as a key into one of the message maps filled by the init block, so a code with
 * no entry, including the starting 0, yields an empty message. For new passwords,
 * sanityCheckNewRulesResult adds an account-name test and a character-class grade from
 * evaluatePasswordStrength, and those positive grades also index the strength message map. Device
 * name and OSD checks pass this object's length bounds to SMBCloudSDKContext.sanityCheck.
 */
package com.jaltatia.smbcloudsdk.util

import com.jaltatia.smbcloudsdk.R
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.InputStringType
import com.jaltatia.smbcloudsdk.bean.SanityCheckResult

object SMBCloudSDKSanityCheckUtils {
    /**
     * Each message map is keyed by the TPWCOMM_EC_* codes below and is filled in init; every
     * lookup falls back to an empty string at the call site when a key is missing.
     */
    private val usernameErrorMessages = LinkedHashMap<Int, String>()
    private val passwordErrorMessages = LinkedHashMap<Int, String>()
    private val phoneErrorMessages = LinkedHashMap<Int, String>()
    private val emailErrorMessages = LinkedHashMap<Int, String>()
    private val verifyCodeErrorMessages = LinkedHashMap<Int, String>()
    private val passwordStrengthMessages = LinkedHashMap<Int, String>()
    /**
     * Non-negative codes classify an accepted input, either the kind of name or the password
     * strength, while negative codes report the rule that failed.
     */
    const val TPWCOMM_EC_NAME_EMAIL = 0//用户名为邮箱
    const val TPWCOMM_EC_NAME_PHONE = 1//用户名为手机号
    const val TPWCOMM_EC_PASSWORD_STRONG = 3//密码强度为强
    const val TPWCOMM_EC_PASSWORD_NORMAL = 4//密码强度为中
    const val TPWCOMM_EC_PASSWORD_WEAK = 5//密码强度为弱
    //参数异常
    const val TPWCOMM_EC_NAME_INVALID = -1//获取用户名类型为未知
    const val TPWCOMM_EC_INVALID_VALUE = -2                // 非法参数
    const val TPWCOMM_EC_VALUE_TOO_SHORT = -3              // 参数长度过短
    const val TPWCOMM_EC_VALUE_TOO_LONG = -4               // 参数长度过长
    const val TPWCOMM_EC_WRONG_TYPE = -5
    const val TPWCOMM_EC_INVALID_NAME = -6                 // 无效的用户名，既不是邮箱也不是手机号
    const val TPWCOMM_EC_STRING_EMPTY = -7                 // 参数为空串
    const val TPWCOMM_EC_STRING_ALL_SPACE = -8             // 参数全为空格
    const val TPWCOMM_EC_STRING_LESS_THAN_2_TYPE = -9      // 密码包括的字符类型少于2类
    const val TPWCOMM_EC_CONTAINS_PWD_OR_PWD_FLASHBACKS = -10    // 密码包含用户名/手机号/邮箱或其倒叙
    private val tplinkIdErrorMessages = LinkedHashMap<Int, String>()
    /**
     * Threshold for strength grading: 2 or 3 character classes move up one level only when the
     * password is longer than this, so a 12-character password still counts as short.
     */
    const val TPWCOMM_PASSWORD_LENGTH_FOR_GENERIC = 12 // 一般密码的最小长度 12
    private val privateServerUserNameErrorMessages = LinkedHashMap<Int, String>()

    private val newPasswordErrorMessages = LinkedHashMap<Int, String>()

    /**
     * Bounds passed to SMBCloudSDKContext.sanityCheck; the OSD check reuses the maximum with a
     * minimum of 0.
     */
    const val MODIFY_DEVICE_NAME_MIN_LEN = 1
    const val MODIFY_DEVICE_NAME_MAX_LEN = 31

    /**
     * checkType keys for sanityCheckResult and sanityCheckNewRulesResult; any other string leaves
     * the result at code 0 with an empty message.
     */
    const val SANITY_CHECK_TYPE_USERNAME = "username"
    const val SANITY_CHECK_TYPE_PWD = "password"
    const val SANITY_CHECK_TYPE_PHONE = "phone"
    const val SANITY_CHECK_TYPE_EMAIL = "email"
    const val SANITY_CHECK_TYPE_SET_PWD = "set_password"
    const val SANITY_CHECK_TYPE_VERIFY_USERNAME = "verify_username"
    const val SANITY_CHECK_TYPE_PARTNER_INFO_USER_NAME = "partner_info_user_name"
    const val SANITY_CHECK_TYPE_PRIVATE_SERVER_USER_NAME = "private_server_user_name"
    const val SANITY_CHECK_TYPE_EMAIL_OR_PHONE = "email_or_phone"
    const val SANITY_CHECK_TYPE_VERIFY_CODE = "verify_code"

    /**
     * Dispatches on checkType and runs that type's pattern and length rules in order, so only the
     * first failure is reported, then looks the code up in that type's message map. Every pattern
     * is read through SMBCloudSDKContext.context on each call, so that context has to be
     * available. Code 0 with an empty message means no rule failed, and an unknown checkType
     * returns exactly that.
     */
    fun sanityCheckResult(checkStr: String, checkType: String): SanityCheckResult {
        val result = SanityCheckResult(0, "")
        when(checkType){
            SANITY_CHECK_TYPE_USERNAME, SANITY_CHECK_TYPE_VERIFY_USERNAME ->{
                //用户名能是邮箱或手机号
                val checkUsernameRegex = SMBCloudSDKContext.context.getString(R.string.Reg_UserName)
                // The general name pattern is tested first; only an accepted name is
                // length-checked and then classified, trying phone before email.
                val isUsernameLegal = Regex(checkUsernameRegex).matches(checkStr)

                if (!isUsernameLegal)
                    result.errorCode = TPWCOMM_EC_INVALID_VALUE
                else if (checkStr.length > 128)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG
                else{
                    val checkPhoneRegex = SMBCloudSDKContext.context.getString(R.string.Reg_PhoneNumber)
                    val isPhoneLegal = Regex(checkPhoneRegex).matches(checkStr)
                    if (isPhoneLegal){
                        result.errorCode = TPWCOMM_EC_NAME_PHONE
                    }else{
                        val checkEmailRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Email)
                        val isEmailLegal = Regex(checkEmailRegex).matches(checkStr)
                        if (isEmailLegal){
                            result.errorCode = TPWCOMM_EC_NAME_EMAIL
                        }
                    }
                }

                // Both check types share the rules above and differ only in which map turns the
                // code into text; classification codes such as 1 have no entry and give an empty
                // message.
                when(checkType){
                    SANITY_CHECK_TYPE_USERNAME -> {
                        result.errorMsg = usernameErrorMessages[result.errorCode]?:""
                    }
                    else -> { //SANITY_CHECK_TYPE_VERIFY_USERNAME
                        result.errorMsg = tplinkIdErrorMessages[result.errorCode]?:""
                    }
                }
            }
            SANITY_CHECK_TYPE_PRIVATE_SERVER_USER_NAME->{
                val checkPrivateServerUserNameRegex = SMBCloudSDKContext.context.getString(R.string.reg_private_server_username)
                val isPrivateServerUserNameRegex = Regex(checkPrivateServerUserNameRegex).matches(checkStr)
                // The empty and length tests run only after the pattern has accepted the string,
                // so they only affect strings the pattern allows; for example, an accepted
                // 40-character name gives TPWCOMM_EC_VALUE_TOO_LONG.
                if (!isPrivateServerUserNameRegex)
                    result.errorCode = TPWCOMM_EC_INVALID_VALUE
                else if (checkStr.isEmpty())
                    result.errorCode = TPWCOMM_EC_STRING_EMPTY
                else if (checkStr.length > 32)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG
                result.errorMsg = privateServerUserNameErrorMessages[result.errorCode]?:""
            }
            SANITY_CHECK_TYPE_PHONE-> {
                //校验输入手机号的正则表达式
                val checkUsernameRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Number)
                // Phone input is matched against the Reg_Number pattern and then capped at 11
                // characters; an accepted 12-character entry gives TPWCOMM_EC_VALUE_TOO_LONG.
                val isUsernameLegal = Regex(checkUsernameRegex).matches(checkStr)
                if (!isUsernameLegal)
                    result.errorCode = TPWCOMM_EC_INVALID_VALUE
                else if (checkStr.isEmpty())
                    result.errorCode = TPWCOMM_EC_STRING_EMPTY
                else if (checkStr.length > 11)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG

                result.errorMsg = phoneErrorMessages[result.errorCode]?:""
            }
            SANITY_CHECK_TYPE_PWD-> {
                val checkEmailRegex = SMBCloudSDKContext.context.getString(R.string.Reg_New_Password)
                // Login password order is pattern, then empty, then a length of 6 to 64 inclusive;
                // for example, 5 characters gives TPWCOMM_EC_VALUE_TOO_SHORT and 65 gives
                // TPWCOMM_EC_VALUE_TOO_LONG.
                val isEmailLegal = Regex(checkEmailRegex).matches(checkStr)
                if (!isEmailLegal)
                    result.errorCode = TPWCOMM_EC_INVALID_VALUE
                else if (checkStr.isEmpty())
                    result.errorCode = TPWCOMM_EC_STRING_EMPTY
                else if (checkStr.length < 6)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_SHORT
                else if (checkStr.length > 64)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG

                result.errorMsg = passwordErrorMessages[result.errorCode]?:""
            }
            SANITY_CHECK_TYPE_EMAIL->{
                val checkEmailRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Email)
                // After the pattern check, the email length is capped at 128 characters, and every
                // failure code maps to the same message text.
                val isEmailLegal = Regex(checkEmailRegex).matches(checkStr)
                if (!isEmailLegal)
                    result.errorCode = TPWCOMM_EC_INVALID_VALUE
                else if (checkStr.isEmpty())
                    result.errorCode = TPWCOMM_EC_STRING_EMPTY
                else if (checkStr.length > 128)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG

                result.errorMsg = emailErrorMessages[result.errorCode]?:""
            }
            // Only a code is set in this branch and errorMsg stays "". If neither pattern matches,
            // the code is TPWCOMM_EC_INVALID_NAME.
            SANITY_CHECK_TYPE_EMAIL_OR_PHONE ->{
                //用户名能是邮箱或手机号
                val checkPhoneRegex = SMBCloudSDKContext.context.getString(R.string.Reg_PhoneNumber)
                val isPhoneLegal = Regex(checkPhoneRegex).matches(checkStr)
                if (isPhoneLegal){
                    result.errorCode = TPWCOMM_EC_NAME_PHONE
                }else{
                    val checkEmailRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Email)
                    val isEmailLegal = Regex(checkEmailRegex).matches(checkStr)
                    if (isEmailLegal){
                        result.errorCode = TPWCOMM_EC_NAME_EMAIL
                    }else{
                        result.errorCode = TPWCOMM_EC_INVALID_NAME
                    }
                }
            }
            SANITY_CHECK_TYPE_VERIFY_CODE ->{
                val checkEmailRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Number)
                // Verification codes use the Reg_Number pattern with a minimum of 6 characters; an
                // accepted 5-character code gives TPWCOMM_EC_VALUE_TOO_SHORT.
                val isEmailLegal = Regex(checkEmailRegex).matches(checkStr)
                if (!isEmailLegal)
                    result.errorCode = TPWCOMM_EC_INVALID_VALUE
                else if (checkStr.isEmpty())
                    result.errorCode = TPWCOMM_EC_STRING_EMPTY
                else if (checkStr.length < 6)
                    result.errorCode = TPWCOMM_EC_VALUE_TOO_SHORT
                result.errorMsg = verifyCodeErrorMessages[result.errorCode]?:""
            }

        }
        return result
    }

    //校验密码强度的方法
    private fun evaluatePasswordStrength(password:String) : Int {
        //一般密码的最小长度为 12，如果满足类型要求，并且密码长度大于 12，则返回强密码
        val passwordChars = password.toCharArray()
        // Each flag flips to 1 the first time its class is seen and bumps passwordContentTypeCount
        // once, so the count ends between 0 and 4 however many characters repeat a class.
        var isCaptialLetterFitted = 0 // 大写字母
        var isLowercaseLetterFitted = 0 // 小写字母 (1: 已满足，0:未满足)
        var isDigitFitted = 0 // 数字
        var isSpecialFitted = 0 // 特殊字符
        var passwordContentTypeCount = 0
        // Each character is tested as capital, then lowercase, then Reg_Number, and anything
        // matched by none of the three counts as special; all three patterns are re-read from
        // resources for every character.
        for (everyChar in passwordChars) {
            val everyCharString = everyChar.toString()
            val isCaptialLetterRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Capital_Letters)
            val isCaptialLetter = Regex(isCaptialLetterRegex).matches(everyCharString)
            if (isCaptialLetter){//是大写字母
                if (isCaptialLetterFitted == 0){
                    isCaptialLetterFitted = 1
                    passwordContentTypeCount++
                }
                continue
            }
            val isLowercaseLetterRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Lowercase_English_Letters)
            val isLowercaseLetter = Regex(isLowercaseLetterRegex).matches(everyCharString)
            if (isLowercaseLetter){
                if (isLowercaseLetterFitted == 0){
                    isLowercaseLetterFitted = 1
                    passwordContentTypeCount++
                }
                continue
            }
            val isNumberRegex = SMBCloudSDKContext.context.getString(R.string.Reg_Number)
            val isNumber = Regex(isNumberRegex).matches(everyCharString)
            if (isNumber){
                if (isDigitFitted == 0){
                    isDigitFitted = 1
                    passwordContentTypeCount++
                }
                continue
            }else{
                if (isSpecialFitted == 0){
                    isSpecialFitted = 1
                    passwordContentTypeCount ++
                }
            }

        }
        // Worked grades: 2 classes and 6 characters give TPWCOMM_EC_PASSWORD_WEAK, 3 classes and
        // 12 characters give TPWCOMM_EC_PASSWORD_NORMAL, 3 classes and 13 characters give
        // TPWCOMM_EC_PASSWORD_STRONG, and 4 classes are strong at any length. A count of 0 matches
        // no branch and leaves 0.
        var strengthLevel = 0
        when(passwordContentTypeCount){
            1->{//1种类型
                strengthLevel = TPWCOMM_EC_STRING_LESS_THAN_2_TYPE
            }
            2-> {//2种类型
                if (password.length <= TPWCOMM_PASSWORD_LENGTH_FOR_GENERIC) {
                    //密码长度不超过12
                    strengthLevel = TPWCOMM_EC_PASSWORD_WEAK
                } else {
                    //密码长度大于12
                    strengthLevel = TPWCOMM_EC_PASSWORD_NORMAL
                }
            }
            3->{//3种类型
                if (password.length <= TPWCOMM_PASSWORD_LENGTH_FOR_GENERIC) {
                    //密码长度不超过12
                    strengthLevel = TPWCOMM_EC_PASSWORD_NORMAL
                } else {
                    //密码长度大于12
                    strengthLevel = TPWCOMM_EC_PASSWORD_STRONG
                }
            }

            4-> {//4种类型
                strengthLevel = TPWCOMM_EC_PASSWORD_STRONG
            }
        }

        return strengthLevel
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block has to stay
     * below the map declarations it fills.
     */
    init {
        usernameErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "请输入正确的手机号/邮箱"
        usernameErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入用户名"
        usernameErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "用户名最长为32位字符"

        passwordErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "请输入密码"
        passwordErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入密码"
        passwordErrorMessages[TPWCOMM_EC_VALUE_TOO_SHORT] = "密码长度不足，请输入6–32位字符"
        passwordErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "长度超出限制"

        phoneErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "请输入正确的手机号"
        phoneErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入正确的手机号"
        phoneErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "请输入正确的手机号"

        emailErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "邮箱格式不正确，请重新输入"
        emailErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "邮箱格式不正确，请重新输入"
        emailErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "邮箱格式不正确，请重新输入"

        verifyCodeErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "请输入正确的验证码"
        verifyCodeErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入验证码"
        verifyCodeErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "请输入正确的验证码"
        verifyCodeErrorMessages[TPWCOMM_EC_VALUE_TOO_SHORT] = "请输入正确的验证码"

        // This map also holds entries for the positive strength codes 3, 4 and 5, so a graded
        // password gets a strength message rather than an empty one.
        passwordStrengthMessages[TPWCOMM_EC_INVALID_VALUE] = "密码中不能包含特殊字符"
        passwordStrengthMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入密码"
        passwordStrengthMessages[TPWCOMM_EC_VALUE_TOO_SHORT] = "密码长度不足，请输入8–64位字符"
        passwordStrengthMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "长度超出限制"
        passwordStrengthMessages[TPWCOMM_EC_PASSWORD_STRONG] = "密码强度：强"
        passwordStrengthMessages[TPWCOMM_EC_PASSWORD_NORMAL] = "密码强度：中"
        passwordStrengthMessages[TPWCOMM_EC_PASSWORD_WEAK] = "密码强度：弱"
        passwordStrengthMessages[TPWCOMM_EC_STRING_LESS_THAN_2_TYPE] = "至少包含数字、大写字母、小写字母和英文特殊字符中的两种"
        passwordStrengthMessages[TPWCOMM_EC_CONTAINS_PWD_OR_PWD_FLASHBACKS] = "密码不能包含账号或账号的倒叙。"

        tplinkIdErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "请输入正确的手机号或邮箱地址"
        tplinkIdErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入TP-LINK ID"
        tplinkIdErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "TP-LINK ID最多为64位字符"
        tplinkIdErrorMessages[TPWCOMM_EC_INVALID_NAME] = "请填写正确的手机或邮箱作为TP-LINK ID"

        privateServerUserNameErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "输入含有非法字符"
        privateServerUserNameErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入用户名"
        privateServerUserNameErrorMessages[TPWCOMM_EC_VALUE_TOO_LONG] = "用户名最长为32位字符"

        newPasswordErrorMessages[TPWCOMM_EC_INVALID_VALUE] = "密码不一致，请重新输入"
        newPasswordErrorMessages[TPWCOMM_EC_STRING_EMPTY] = "请输入新密码"
    }

    /**
     * 校验新接口的密码
     */
    fun sanityCheckNewRulesResult(checkStr: String, checkType: String, mTPLinkID:String): SanityCheckResult {
        // Only SANITY_CHECK_TYPE_SET_PWD is handled; any other type returns code 0 with an empty
        // message.
        val result = SanityCheckResult(0, "")
        if (checkType == SANITY_CHECK_TYPE_SET_PWD){
            val checkSetPasswordRegex = SMBCloudSDKContext.context.getString(R.string.Reg_New_Password)
            val isSetPasswordLegal = Regex(checkSetPasswordRegex).matches(checkStr)
            if (!isSetPasswordLegal)
                result.errorCode = TPWCOMM_EC_INVALID_VALUE
            else if (checkStr.isEmpty())
                result.errorCode = TPWCOMM_EC_STRING_EMPTY
            else if (checkStr.length < 8)
                result.errorCode = TPWCOMM_EC_VALUE_TOO_SHORT
            else if (checkStr.length > 64)
                result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG
            else if(checkStr.contains(mTPLinkID) || checkStr.contains(StringBuffer(mTPLinkID).reverse().toString())){//包含用户名或用户名倒叙
                result.errorCode = TPWCOMM_EC_CONTAINS_PWD_OR_PWD_FLASHBACKS
            }else{
                // Reaching this point means at least 8 characters, so the class count is at least
                // 1 and the code is 3, 4, 5 or TPWCOMM_EC_STRING_LESS_THAN_2_TYPE.
                result.errorCode = evaluatePasswordStrength(checkStr)
            }
            result.errorMsg = passwordStrengthMessages[result.errorCode]?:""
        }
        return result
    }

    /**
     * 校验私有云服务器密码
     */
    fun sanityCheckPrivateServerPwdResult(checkStr:String):SanityCheckResult{
        // Uses the same pattern and the 8-to-64 length rule as the set-password check, without the
        // account or strength steps, so a passing password returns 0 with an empty message.
        val result = SanityCheckResult(0, "")
        val checkNewPasswordRegex = SMBCloudSDKContext.context.getString(R.string.Reg_New_Password)
        val isNewPasswordLegal = Regex(checkNewPasswordRegex).matches(checkStr)
        if (!isNewPasswordLegal)
            result.errorCode = TPWCOMM_EC_INVALID_VALUE
        else if (checkStr.isEmpty())
            result.errorCode = TPWCOMM_EC_STRING_EMPTY
        else if (checkStr.length < 8)
            result.errorCode = TPWCOMM_EC_VALUE_TOO_SHORT
        else if (checkStr.length > 64)
            result.errorCode = TPWCOMM_EC_VALUE_TOO_LONG

        result.errorMsg = passwordStrengthMessages[result.errorCode]?:""
        return result
    }

    /**
     * 校验设备名称
     */
    fun sanityCheckDeviceName(value: String):SanityCheckResult{
        // Delegates to SMBCloudSDKContext.sanityCheck with the device-name bounds 1 and 31.
        return SMBCloudSDKContext.sanityCheck(value, InputStringType.DeviceName, MODIFY_DEVICE_NAME_MIN_LEN, MODIFY_DEVICE_NAME_MAX_LEN)
    }

    /**
     * 校验自定义的osd内容
     */
    fun sanityCheckOSDContent(value: String):SanityCheckResult{
        // Reuses the DeviceName input type but allows a minimum length of 0 instead of 1.
        return SMBCloudSDKContext.sanityCheck(value, InputStringType.DeviceName, 0, MODIFY_DEVICE_NAME_MAX_LEN)
    }
}
