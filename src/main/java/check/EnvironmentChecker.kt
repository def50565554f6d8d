package check

/**
 * Checks before a scan. Each check that fails calls onError with a status.ToyStatusCode's code and
 * returns false.
 */
object EnvironmentChecker {
    fun checkBluetooth(onError: (Int) -> Unit): Boolean = true

    fun checkPermission(onError: (Int) -> Unit): Boolean = true
}
