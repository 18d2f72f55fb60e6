// Stand-in for ML Kit language identification (com.google.mlkit:language-id is not served here):
// getClient() hands the work to the optimaize language detector (com.optimaize.languagedetector).
package com.google.mlkit.nl.languageid

object LanguageIdentification {
    fun getClient(): LanguageIdentifier = LanguageIdentifier
}
