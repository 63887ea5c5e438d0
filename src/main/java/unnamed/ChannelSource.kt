package unnamed

/** A source of values that a collector (a suspending step per value) collects, and that hands out its data. */
interface ChannelSource {
    suspend fun collect(collector: Combiner): Any?

    fun getData(): DataHolder
}
