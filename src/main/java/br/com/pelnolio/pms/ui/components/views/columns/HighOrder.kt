/*
 * Helpers that wrap a block into an Anvil renderable or view node, where the block runs with the
 * current view cast to a chosen component type. highOrderComponent is the base: each wrapper only
 * narrows the allowed T and forwards func. The two-argument forms emit a node of class T through
 * DSL.v, with that renderable as its body. Anvil.currentView is read when the renderable runs, so
 * func always sees the view being rendered at that moment.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * A Renderable that hands the current view, as T, to func.
 */
inline fun <reified T : View> highOrderComponent(noinline func: T.() -> Unit): Anvil.Renderable =
    Anvil.Renderable { func(Anvil.currentView<T>()) }

/**
 * Same as highOrderComponent, with T limited to linear layout components.
 */
inline fun <reified T : LinearLayoutComponent> highOrderLinearComponent(noinline func: T.() -> Unit): Anvil.Renderable =
    highOrderComponent(func)

inline fun <reified T : FrameLayoutComponent> highOrderFrameComponent(noinline func: T.() -> Unit): Anvil.Renderable =
    highOrderComponent(func)

inline fun <reified T : RelativeLayoutComponent> highOrderRelativeComponent(noinline func: T.() -> Unit): Anvil.Renderable =
    highOrderComponent(func)

/**
 * Emits a T (built by factory's class) configured by func.
 */
inline fun <reified T : LinearLayoutComponent> highOrderLinearComponent(noinline factory: (Context) -> T, noinline func: T.() -> Unit) =
    DSL.v(T::class.java, highOrderComponent(func))

inline fun <reified T : FrameLayoutComponent> highOrderFrameComponent(noinline factory: (Context) -> T, noinline func: T.() -> Unit) =
    DSL.v(T::class.java, highOrderComponent(func))

inline fun <reified T : RelativeLayoutComponent> highOrderRelativeComponent(noinline factory: (Context) -> T, noinline func: T.() -> Unit) =
    DSL.v(T::class.java, highOrderComponent(func))
