package analyze

/** A toy's reply without its ending ";". */
fun replyBody(read: String): String = read.trim().removeSuffix(";")

/** The numbers in a toy's reply: "40:60;" gives [40, 60]; fields that are not numbers are skipped. */
fun replyNumbers(read: String): List<Int> =
    replyBody(read).split(':').mapNotNull { it.trim().toIntOrNull() }
