/*
 * Base ViewModel that gives subclasses its viewModelScope as coroutine and a lazily created
 * loading LiveData.
 */
package com.solmevia.appbase.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

open class BaseViewModel : ViewModel() {

    val coroutine: CoroutineScope by lazy { viewModelScope }

    val loading by lazy { MutableLiveData<Boolean>() }

}
