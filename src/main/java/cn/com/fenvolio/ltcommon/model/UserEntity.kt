/*
 * Maps the signed-in user to the table user; every field except the id is a nullable string, so a
 * partly filled record can still be stored.
 */
package cn.com.fenvolio.ltcommon.model

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table
import java.io.Serializable

/**
 * The logged-in user, kept by xUtils in the db lttc_sys. Gson fills userKey, userName and phone
 * from Account/Login's Result; the login screen adds the name and password typed in, which the
 * automatic re-login sends again.
 */
@Table(name = "user")
class UserEntity : Serializable {
    /**
     * Primary-key column for xUtils.
     */
    @Column(name = "id", isId = true)
    var id: Int = 0

    @Column(name = "userKey")
    var userKey: String? = null

    @Column(name = "userName")
    var userName: String? = null

    @Column(name = "phone")
    var phone: String? = null

    @Column(name = "localUserName")
    var localUserName: String? = null

    @Column(name = "localPassword")
    var localPassword: String? = null
}
