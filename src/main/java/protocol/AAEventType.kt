/*
 * Event kinds, each paired with an integer read through value.
 */
package protocol

enum class AAEventType(val value: Int) {
    FEED_BACK_EVT(1)
}
