/*
 * Identifies a connected device model from a short type code and a firmware-style version number,
 * then reports which command kinds that model accepts. Data goes in two steps: `fromCode` turns
 * the code string and version into a `DeviceModel` or null, and `getCommandTypes` turns that
 * result into a list of `CommandType` values, or null. A null from the first step passes through
 * the second as null, so callers get one nullable result for an unknown code. Neither method keeps
 * state. Each call builds a new list, so the methods can be called in any order and as often as
 * needed.
 */
package com.component.toymodule.command.control.bean

/**
 * Every constant here is returned by at least one code in `fromCode`. The `ordinal` values and
 * `values()` order follow declaration order, so inserting a constant shifts the ordinals of every
 * constant after it.
 */
enum class DeviceModel {

    /**
     * A constant added here needs its own branch in `getCommandTypes`, because that `when` has no
     * `else`. It should also get a code in `fromCode`, or no lookup will ever return it.
     */
    Ambi,
    Calor,
    Diamo,
    Dolce,
    Domi,
    /**
     * Returned only for code "w" with version 100 or higher. For example, version 99 gives `Domi`
     * and version 100 gives `Domi2`. Its command list is identical to the one for `Domi`.
     */
    Domi2,
    /**
     * Returned for code "ea" at any version.
     */
    Gravity,
    Edge,
    /**
     * Returned for code "p" when version is at least 200. Version 199 still yields `Edge`.
     */
    Edge2,
    Exomoon,
    Ferri,
    Flexer,
    Gemini,
    Gush,
    /**
     * Returned for code "ez". Its command list in `getCommandTypes` is empty.
     */
    Gush2,
    Hush,
    /**
     * Returned for code "z" once version reaches 300. Versions from 0 to 299, and any negative
     * value, give `Hush`.
     */
    Hush2,
    Hyphy,
    /**
     * `Lush` is the fallback for code "s". It covers any version not claimed by the ranges for the
     * newer variants, such as versions under 100, 500 to 519, 530 to 559, or 600 and up.
     */
    Lush,
    Lush2,
    Lush3,
    /**
     * `Lush4` and `LushMini`, the two entries under this line, both map to empty command lists,
     * unlike `Lush2` and `Lush3`.
     */
    Lush4,
    LushMini,
    /**
     * Chosen for code "b" or "toyb" with version 200 or higher. `Max2` supports everything `Max`
     * does, plus the two feedback commands.
     */
    Max,
    Max2,
    Mission,
    /**
     * Returned for code "ca". It is the only model whose list includes the touch mode, value and
     * level get/set commands.
     */
    Mission2,
    Nora,
    Osci,
    /**
     * Returned for code "o" at version 200 or higher. Below that, "o" gives `Osci`.
     */
    Osci2,
    /**
     * Returned for the separate code "oc" at any version, not through the version split on "o".
     * Its command list is empty.
     */
    Osci3,
    /**
     * Returned for code "qa". Its command list is empty.
     */
    QA01,
    Tenera,
    /**
     * Returned only for code "q" with version inside 100..129. Versions from 130 upward fall back
     * to `Tenera`, as do versions under 100. For example, 129 gives `Tenera2` and 130 gives
     * `Tenera`.
     */
    Tenera2,
    Ridge,
    /**
     * Returned for code "su". Its command list is empty.
     */
    C20,
    Lapis,
    Vulse,
    Solace,
    SolacePro,
    XMachine,
    /**
     * The semicolon ends the constant list, which Kotlin requires before the companion object
     * body.
     */
    MiniXMachine;

    /**
     * A named companion with no fields, so `DeviceModel.fromCode(...)` and
     * `DeviceModel.Lookup.fromCode(...)` reach the same functions.
     */
    companion object Lookup {
        // Resolves a model from its type code; some codes pick a model by version number.
        fun fromCode(code: String?, version: Int): DeviceModel? {
            // Codes match by exact, case-sensitive string equality. A null code, an empty string
            // or any unlisted value reaches the `else` branch and yields null. The version is only
            // read for "z", "w", "o", "p", "q", "s", "b" and "toyb"; every other code returns one
            // model for any version, including negative ones. Several codes share a model: "c",
            // "toya", "toyc" and "a" all give `Nora`.
            return when (code) {
                "j" -> Dolce
                "z" -> if (version >= 300) Hush2 else Hush
                "ea" -> Gravity
                "w" -> if (version >= 100) Domi2 else Domi
                "v" -> Mission
                "l" -> Ambi
                "o" -> if (version >= 200) Osci2 else Osci
                "p" -> if (version >= 200) Edge2 else Edge
                "t" -> Calor
                "x" -> Ferri
                "n" -> Gemini
                "q" -> if (version in 100..129) Tenera2 else Tenera
                "s" -> when {
                    // The ranges tested for code "s" don't overlap, so reordering these branches
                    // would not change any result. Version 490 alone is picked out here, and the
                    // next line takes 470..489 and 491..499 around it. For example, 490 gives
                    // `LushMini`, 575 gives `LushMini`, and 489 gives `Lush4`.
                    version in 560..599 || version == 490 -> LushMini
                    // These two ranges together cover 470 to 499 except 490, which the line above
                    // has already claimed. Version 495 gives `Lush4`.
                    version in 491..499 || version in 470..489 -> Lush4
                    // A wide band for `Lush3`, ending just before the `Lush4` ranges begin at 470.
                    // Both 140 and 469 give `Lush3`.
                    version in 140..469 -> Lush3
                    // `Lush2` is reached from two separate bands: 520 to 529 and 100 to 139.
                    // Version 525 gives `Lush2`, while 515 and 535 fall through to `Lush`.
                    version in 520..529 || version in 100..139 -> Lush2
                    else -> Lush
                }
                "r" -> Diamo
                "b" -> {
                    // Code "b" splits at 200: version 200 gives `Max2` and 199 gives `Max`.
                    if (version >= 200) {
                        Max2
                    } else {
                        Max
                    }
                }
                "toyb" -> {
                    // "toyb" repeats the exact split used for "b", so both codes resolve to the
                    // same model at every version. A threshold change must be made in both places
                    // to keep them in step.
                    if (version >= 200) {
                        Max2
                    } else {
                        Max
                    }
                }
                "c", "toya", "toyc", "a" -> Nora
                "eb" -> Hyphy
                "ef" -> Exomoon
                "f" -> XMachine
                "ed" -> Gush
                "u" -> Lapis
                "qa" -> QA01
                "oc" -> Osci3
                "sd" -> Vulse
                "ei" -> Flexer
                "ca" -> Mission2
                "h" -> Solace
                "ba" -> SolacePro
                "fs" -> MiniXMachine
                "el" -> Ridge
                "ez" -> Gush2
                "su" -> C20
                else -> null
            }
        }

        /**
         * Returns null only when given null. Every constant gets a non-null list, so a null result
         * means the model could not be resolved, not that it supports nothing. Six models
         * (`Gush2`, `Lush4`, `LushMini`, `Osci3`, `QA01`, `C20`) get an empty list instead. Each
         * call builds a new `ArrayList`, so a caller may add to or remove from the result without
         * affecting later calls. Entries keep the order written in each branch.
         */
        fun getCommandTypes(deviceModel: DeviceModel?): ArrayList<CommandType>? {
            // This `when` is used as an expression with no `else`, so the compiler requires a
            // branch for null and for each constant. Adding an enum constant without a branch here
            // fails to compile.
            return when (deviceModel) {
                // This branch passes a failed `fromCode` lookup straight through to the caller.
                null -> {
                    null
                }
                // Has the ten-entry base set (`VIBRATE`, `FLASH`, the three light commands,
                // `GET_BATTERY`, `GET_DEVICE_TYPE`, `PRESET` and the auto-switch pair), plus
                // `VIBRATE_FLASH`. `Osci` and `Osci2` return this same eleven-entry list.
                Ambi -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE_FLASH,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // The base set plus `START_FEEDBACK` and `STOP_FEEDBACK`, inserted after `PRESET`.
                // `Lush2`, `Lush3` and `Vulse` return identical lists.
                Calor -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Exactly the ten-entry base set and nothing more. `Exomoon`, `Ferri`, `Gush`,
                // `Hush`, `Hush2`, `Hyphy`, `Lush` and `Mission` return the same list.
                Diamo -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // The base set plus the indexed `VIBRATE1` and `VIBRATE2` commands. `Edge`,
                // `Edge2` and `Gemini` return the same twelve entries.
                Dolce -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // The `Ambi` list plus the three `ALIGHT` commands, for fourteen entries.
                Domi -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE_FLASH,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.ALIGHT_OFF,
                        CommandType.ALIGHT_ON,
                        CommandType.GET_ALIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Identical to `Domi`, so the version split on code "w" doesn't change the
                // available commands.
                Domi2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE_FLASH,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.ALIGHT_OFF,
                        CommandType.ALIGHT_ON,
                        CommandType.GET_ALIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // The `Dolce` list with `THRUST` added after `PRESET`.
                Gravity -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.THRUST,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Same twelve entries as `Dolce`.
                Edge -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Identical to `Edge`, so the version 200 split on code "p" only changes the
                // reported model.
                Edge2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set only.
                Exomoon -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set only.
                Ferri -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Starts from the `Dolce` list and adds `FLEXER_VIBRATE`, `FLEXER_FINGER` and
                // `MULTIPLY`, for fifteen entries. The two `FLEXER` commands appear in no other
                // model's list.
                Flexer -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.FLEXER_VIBRATE,
                        CommandType.FLEXER_FINGER,
                        CommandType.MULTIPLY,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Same twelve entries as `Dolce`.
                Gemini -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set only.
                Gush -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // An empty list, unlike `Gush`. Callers get a known model but no commands to
                // offer.
                Gush2 -> {
                    arrayListOf()
                }
                // Base set only.
                Hush -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Identical to `Hush`, so the version 300 split on code "z" changes only the
                // model.
                Hush2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set only.
                Hyphy -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set only. This is the list for every code "s" version outside the variant
                // ranges.
                Lush -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set plus the feedback pair.
                Lush2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Identical to `Lush2`.
                Lush3 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Empty list.
                Lush4 -> {
                    arrayListOf()
                }
                // Empty list.
                LushMini -> {
                    arrayListOf()
                }
                // Base set plus `AIR_IN`, `AIR_OUT`, `AIR_AUTO`, `START_MOVE` and `STOP_MOVE`.
                // Only `Max` and `Max2` carry the air commands.
                Max -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.AIR_IN,
                        CommandType.AIR_OUT,
                        CommandType.AIR_AUTO,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.START_MOVE,
                        CommandType.STOP_MOVE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // The `Max` list with the feedback pair added after `PRESET`, for seventeen
                // entries.
                Max2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.AIR_IN,
                        CommandType.AIR_OUT,
                        CommandType.AIR_AUTO,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.START_MOVE,
                        CommandType.STOP_MOVE,
                        CommandType.PRESET,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set only.
                Mission -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set plus six touch commands, three getters and three setters, for sixteen
                // entries.
                Mission2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_TOUCH_MODE,
                        CommandType.SET_TOUCH_MODE,
                        CommandType.GET_TOUCH_VALUE,
                        CommandType.SET_TOUCH_VALUE,
                        CommandType.GET_TOUCH_LEVEL,
                        CommandType.SET_TOUCH_LEVEL,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set plus four rotation commands and `START_MOVE` and `STOP_MOVE`, for
                // sixteen entries. All four codes that resolve to `Nora` share this list.
                Nora -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.ROTATE,
                        CommandType.ROTATE_CLOCKWISE,
                        CommandType.ROTATE_ANTI_CLOCKWISE,
                        CommandType.ROTATE_CHANGE,
                        CommandType.START_MOVE,
                        CommandType.STOP_MOVE,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Same eleven entries as `Ambi`.
                Osci -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE_FLASH,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Identical to `Osci`.
                Osci2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE_FLASH,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Empty list, even though `Osci` and `Osci2` have commands.
                Osci3 -> {
                    arrayListOf()
                }
                // Empty list.
                QA01 -> {
                    arrayListOf()
                }
                // Base set plus `VIBRATE1` only. There is no `VIBRATE2`, unlike `Dolce` and
                // `Edge`.
                Tenera -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Identical to `Tenera`.
                Tenera2 -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Base set plus the four rotation commands and `MULTIPLY`. It has no move
                // commands, unlike `Nora`.
                Ridge -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.ROTATE,
                        CommandType.ROTATE_CLOCKWISE,
                        CommandType.ROTATE_ANTI_CLOCKWISE,
                        CommandType.ROTATE_CHANGE,
                        CommandType.MULTIPLY,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Empty list.
                C20 -> {
                    arrayListOf()
                }
                // Base set plus `VIBRATE1`, `VIBRATE2`, `VIBRATE3` and `MULTIPLY`. It is the only
                // list with `VIBRATE3`.
                Lapis -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.VIBRATE1,
                        CommandType.VIBRATE2,
                        CommandType.VIBRATE3,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.MULTIPLY,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Same twelve entries as `Calor`.
                Vulse -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Drops `PRESET` from the base set and adds `THRUST`, `MULTIPLY` and the feedback
                // pair, for twelve entries.
                Solace -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.THRUST,
                        CommandType.MULTIPLY,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Like `Solace` but without the auto-switch pair. It adds `SPEED`, `GET_SITE` and
                // `SET_SITE`, for fourteen entries. It is the only non-empty list here with no
                // auto-switch commands.
                SolacePro -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.THRUST,
                        CommandType.MULTIPLY,
                        CommandType.SPEED,
                        CommandType.GET_SITE,
                        CommandType.SET_SITE,
                        CommandType.START_FEEDBACK,
                        CommandType.STOP_FEEDBACK
                    )
                }
                // Base set plus `THRUST`.
                XMachine -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.THRUST,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
                // Same eleven entries as `XMachine`.
                MiniXMachine -> {
                    arrayListOf(
                        CommandType.VIBRATE,
                        CommandType.FLASH,
                        CommandType.LIGHT_OFF,
                        CommandType.LIGHT_ON,
                        CommandType.GET_LIGHT_STATUS,
                        CommandType.GET_BATTERY,
                        CommandType.GET_DEVICE_TYPE,
                        CommandType.PRESET,
                        CommandType.THRUST,
                        CommandType.GET_AUTO_SWITCH,
                        CommandType.SET_AUTO_SWITCH
                    )
                }
            }
        }
    }

}
