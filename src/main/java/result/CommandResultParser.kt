package result

/**
 * Reads a toy's answer to a control command. Leading and trailing blanks are ignored and case
 * counts: "OK;" is ok; "ER;", "ERR;", "ERROR;" or any answer starting with "ER" and ending in ";" is
 * an error; every other answer (also one without the closing ";") is unknown.
 */
object CommandResultParser {
    fun isOk(result: String): Boolean = result.trim() == "OK;"

    fun isError(result: String): Boolean = result.trim().let { it.startsWith("ER") && it.endsWith(";") }

    fun isUnknown(result: String): Boolean = !isOk(result) && !isError(result)
}
