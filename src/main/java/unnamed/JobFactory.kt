package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Creates a [CompletableJob] with an optional [parent].
 */
fun createCompletableJob(parent: Job? = null): CompletableJob = Job(parent)
