/*
 * Lets a ViewModelProvider build DuaViewModel. modelClass is ignored, so every request yields a
 * DuaViewModel and callers must ask for that class only.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DuaViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DuaViewModel() as T
}
