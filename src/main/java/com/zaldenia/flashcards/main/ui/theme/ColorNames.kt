package com.zaldenia.flashcards.main.ui.theme

// The screens import the colours of Color.kt under lower-case names too. They stand in their own
// file, since in one file class the getters of Red and red would clash on the JVM.
val silver = Silver
val textSearchColor = TextSearchColor
val cardColor = CardColor
val cardBackColor = CardBackColor
val red = Red
val green = Green
val redDelete = RedDelete
val greenSwi = GreenSwi
val greenLight = GreenLight
val lightGreen = LightGreen
val pinkLight = PinkLight
val pastelRedColor = PastelRedColor
val silverLight = SilverLight
val bloggersCardColor = BloggersCardColor
