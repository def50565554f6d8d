package report

import check.Verifier
import com.component.dxutilcode.lib.utils.LogHelper

/** Reports a connected toy's address, firmware version and type to the SDK's server (see Verifier). */
object ToyInfoReporter {

    fun report(mac: String, version: String, symbol: String) {
        Thread {
            try {
                val body = "mac=${Verifier.enc(mac)}&version=${Verifier.enc(version)}&symbol=${Verifier.enc(symbol)}"
                val (code, _) = Verifier.post("/report", body)
                if (code != 200) LogHelper.logError("toy report refused: HTTP $code")
            } catch (e: Exception) {
                LogHelper.logError("toy report failed: ${e.message}")
            }
        }.start()
    }
}
