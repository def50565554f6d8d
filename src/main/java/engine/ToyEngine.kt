package engine

import com.component.toymodule.toy.bean.BaseError

/** Handed in by the SDK's caller (ToyController.init): its settings and how it makes its errors. */
interface ToyEngine {
    /** Whether the app's package must be on the SDK's list. */
    fun isCheckPackage(): Boolean

    /** Whether a connected toy's type and version are reported to the SDK's server. */
    fun needReport(): Boolean

    fun createError(code: Int, message: String? = null): BaseError
}
