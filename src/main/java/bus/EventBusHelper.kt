package bus

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    fun register(o: Any) = EventBus.getDefault().register(o)

    fun unregister(o: Any) = EventBus.getDefault().unregister(o)

    fun post(e: Any) = EventBus.getDefault().post(e)
}
