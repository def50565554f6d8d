package callback

// ToyEventManager's names for the callbacks in toycallback.
typealias ToyCallback = toycallback.ToyCallback
typealias AidLightCallback = toycallback.AidLightStatusCallback
typealias BatteryCallback = toycallback.BatteryCallback
typealias CustomBatteryCallback = toycallback.BatteryV2Callback
typealias DeviceInfoCallback = toycallback.DeviceInfoCallback
typealias DeviceTypeCallback<T> = toycallback.DeviceTypeCallback<T>
typealias SwitchStatusCallback = toycallback.AutoSwitchCallback
typealias LightStatusCallback = toycallback.LightStatusCallback
typealias TouchCallback = toycallback.Mission2Callback
typealias WaggleCallback = toycallback.MoveCallback
typealias SiteCallback = toycallback.SolaceProCallback
typealias CommandErrorCallback = toycallback.CommandErrorCallback
typealias CommandSuccessCallback = toycallback.CommandSuccessCallback
typealias ConnectCallback<E> = toycallback.ConnectCallback<E>
typealias SearchToyCallback<T, E> = toycallback.SearchToyCallback<T, E>
typealias SendCommandErrorCallback<E> = toycallback.SendCommandErrorCallback<E>
