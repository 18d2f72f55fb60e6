// Stand-in for ML Kit's IdentifiedLanguage: one language tag with its confidence, as given by
// LanguageIdentifier.identifyPossibleLanguages.
package com.google.mlkit.nl.languageid

class IdentifiedLanguage(val languageTag: String, val confidence: Float)
