// Stand-in for ML Kit's LanguageIdentifier: identifyLanguage gives the language code the optimaize
// detector finds, or "und" when it is not sure, as a Task whose listeners run on the main thread.
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.optimaize.langdetect.LanguageDetector
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader

object LanguageIdentifier {
    const val UNDETERMINED_LANGUAGE_TAG = "und"

    // The profiles of all built-in languages are read once, on the first identification.
    private val detector: LanguageDetector by lazy {
        LanguageDetectorBuilder.create(NgramExtractors.standard())
            .withProfiles(LanguageProfileReader().readAllBuiltIn())
            .build()
    }

    fun identifyLanguage(text: String): Task<String> = try {
        val locale = detector.detect(text)
        Tasks.forResult(if (locale.isPresent) locale.get().language else UNDETERMINED_LANGUAGE_TAG)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    // Every language the detector weighs for the text, most likely first, with its probability.
    fun identifyPossibleLanguages(text: String): Task<List<IdentifiedLanguage>> = try {
        Tasks.forResult(detector.getProbabilities(text).map { IdentifiedLanguage(it.locale.language, it.probability.toFloat()) })
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    // Every client shares the one detector, so a client has nothing of its own to release.
    fun close() {}
}
