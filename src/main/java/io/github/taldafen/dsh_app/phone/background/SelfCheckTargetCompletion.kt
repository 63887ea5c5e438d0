/*
 * Pairs a release request with a never-created flag and the main sample result.
 */
package io.github.taldafen.dsh_app.phone.background

internal data class SelfCheckTargetCompletion(val request: SelfCheckTargetRelease, val neverCreated: Boolean, val main: SelfCheckMainSamples.Result)
