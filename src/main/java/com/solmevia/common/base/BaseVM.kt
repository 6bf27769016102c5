package com.solmevia.common.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The view models of the app's screens.
 */
open class BaseVM(app: Application) : AndroidViewModel(app)
