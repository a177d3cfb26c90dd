/*
 * Marks a view as both a lifecycle owner and a view-model store owner.
 */
package com.eldalin.base.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

interface IView : LifecycleOwner, ViewModelStoreOwner
