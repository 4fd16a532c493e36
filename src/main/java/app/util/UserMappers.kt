package app.util

import app.login.model.LoggedInExtra
import app.login.model.LoggedInUser
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.base.model.UserModel

/** The server's user as the session stores keep it: profile ... */
fun UserModel.toUserInfo(): LoggedInUser =
    LoggedInUser(id, nickname, avatar, gender, birthday, occupation, company, location, wxNumber)

/** ... and membership expiries, verification and K-coin balance. */
fun UserModel.toUserExtra(): LoggedInExtra =
    LoggedInExtra(vipExpire, chatVipExpire, identify, balance)

/** The short form a profile screen is opened with. */
fun UserModel.toVisitorUser(): SimpleUser = SimpleUser(id, nickname, avatar)
