/*
 * Keeps the tutorial screen's state in LiveData flags and reacts to the sign-in result. On
 * creation it collects the billing client's purchases flow and sets alreadyHaveSubs from it.
 * updateUI takes the FirebaseAuth passed in. With a current user, it calls
 * RmFire.createUserSetting, and that callback either sets loggedIn or shows an error toast and
 * signs the user out. A null auth shows only the toast.
 */
package com.zaldenia.flashcards.tutorial

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.billing.BillingClientLifecycle
import com.zaldenia.flashcards.data.firebase.RmFire
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TutorialViewModel(app: Application) : AndroidViewModel(app) {


    var finish = false
    val loggedIn: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }
    val alreadyHaveSubs: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }
    val onLoader: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    private val billingClientLifecycle: BillingClientLifecycle =
        (app as AppCards).billingClientLifecycle


    init {
        viewModelScope.launch {
            // The collector runs in viewModelScope, so it stops when the view model is cleared.
            // Each emitted purchase list overwrites the flag, so a later empty list sets it back
            // to false.
            billingClientLifecycle.purchases.collectLatest {
                alreadyHaveSubs.value = it.isNotEmpty()
            }
        }
    }

    /**
     * A non-null auth with no current user does nothing here, and onLoader is reset only inside
     * the createUserSetting callback.
     */
    fun updateUI(auth: FirebaseAuth?) {
        if (auth != null) {
            if (auth.currentUser != null) {
                RmFire.createUserSetting { status ->
                    onLoader.value = false
                    if (status == RmFire.FireStatus.OK) {
                        loggedIn.value = true
                    } else {
                        Toast.makeText(
                            getApplication(),
                            getApplication<Application>().getString(R.string.an_error_has_occurred),
                            Toast.LENGTH_LONG
                        ).show()
                        // On any status other than OK, loggedIn keeps its value and the Firebase
                        // session is ended.
                        FirebaseAuth.getInstance().signOut()
                    }
                }
            }
        }
        // Only a null auth reaches this toast, because the elvis operator runs the block just in
        // that case.
        auth ?: run {
            Toast.makeText(
                getApplication(),
                getApplication<Application>().getString(R.string.an_error_has_occurred),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
