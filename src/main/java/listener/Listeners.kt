package listener

// ToyController's names for the callbacks in toycallback.
typealias OnCallBack = toycallback.ToyCallback
typealias OnErrorListener<E> = toycallback.ErrorCallback<E>
typealias OnConnectListener<E> = toycallback.ConnectCallback<E>
typealias OnSearchListener<T, E> = toycallback.SearchToyCallback<T, E>
typealias OnSendErrorListener<E> = toycallback.SendCommandErrorCallback<E>
