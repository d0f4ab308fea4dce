package com.alletec.doris.custom.ui

import android.content.Context
import com.alletec.doris.custom.ui.view.DorisBaseViewController
import com.alletec.doris.custom.ui.view.DorisMobileViewController
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisTvViewController
import com.alletec.doris.custom.ui.view.DorisViewBuilder
import com.alletec.doris.custom.ui.view.DorisViewInput
import com.alletec.doris.custom.ui.view.ExternalViewProvider
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.mobile.overlay.OverlayViewFactory
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.utils.isTv
import kotlin.jvm.JvmStatic

object DorisUiProviderFactory {

    /**
     * This method is used to create the required ui elements DorisPlayer needs (for platform specific implementations)
     *
     * @param context Android context
     * @param viewModel The model for global player events
     * @param overlayViewFactory The provider of the overlay views
     * @param externalViewProvider View provider for any external views that should be added on top of the player views
     * @param serviceContainer The service container
     * @param output Callback for communicating with the player component
     * @return DorisUiProvider containing all the ui elements for player
     */
    @JvmStatic
    @JvmOverloads
    fun create(
        context: Context,
        overlayViewFactory: OverlayViewFactory? = OverlayViewFactory.EMPTY,
        externalViewProvider: ExternalViewProvider? = ExternalViewProvider.EMPTY,
        viewModel: DorisViewModel,
        serviceContainer: ServiceContainer,
        output: DorisOutput
    ): DorisUiProvider {
        // Only one of the two providers is used: the TV path ignores overlayViewFactory, and the
        // mobile path ignores externalViewProvider.
        return if (context.isTv()) {
            createTvUiProvider(context, viewModel, serviceContainer, output, externalViewProvider)
        } else {
            createMobileUiProvider(context, viewModel, serviceContainer, output, overlayViewFactory)
        }
    }

    /**
     * This method is used to create the required UI elements for tvs DorisPlayer
     *
     * @param context Android context
     * @param viewModel The model for global player events
     * @param serviceContainer The service container
     * @param output Callback for communicating with the player component
     * @param externalViewProvider View provider for any external views that should be added on top of the player views
     * @return DorisUiProvider containing all the ui elements for tv platform
     */
    fun createTvUiProvider(
        context: Context,
        viewModel: DorisViewModel,
        serviceContainer: ServiceContainer,
        output: DorisOutput,
        externalViewProvider: ExternalViewProvider? = ExternalViewProvider.EMPTY
    ): DorisUiProvider {
        // The glue is built first because the controller takes it in its constructor; the
        // controller is handed back to it afterwards.
        val viewInput = DorisGlue(serviceContainer)
        val coordinatorLayout = DorisCoordinatorLayout(context)
        val playerUi = DorisViewBuilder.buildTvPlayerView(
            coordinatorLayout,
            viewModel,
            externalViewProvider ?: ExternalViewProvider .EMPTY,
        )
        val viewController = DorisTvViewController(context, playerUi, viewModel, serviceContainer, viewInput)

        // The output and view are set only after the controller exists, which closes the
        // glue–controller cycle.
        viewInput.setOutput(output)
        viewInput.setView(viewController)

        // Layout, player view, controller and glue are kept together so the caller receives one
        // root.
        val rootContainer = DorisUi(coordinatorLayout, playerUi, viewController, viewInput)

        // The same output goes both to the glue and to the provider.
        return DorisUiProvider(rootContainer, output)
    }

    /**
     * This method is used to create the required UI elements for mobile platform of DorisPlayer
     *
     * @param context Android context
     * @param viewModel The model for global player events
     * @param overlayViewFactory The provider of the overlay views
     * @param serviceContainer The service container
     * @param output Callback for communicating with the player component
     * @return DorisUiProvider containing all the ui elements for mobile platform of DorisPlayer
     */
    fun createMobileUiProvider(
        context: Context,
        viewModel: DorisViewModel,
        serviceContainer: ServiceContainer,
        output: DorisOutput,
        overlayViewFactory: OverlayViewFactory? = OverlayViewFactory.EMPTY,
    ): DorisUiProvider {
        val viewInput = DorisGlue(serviceContainer)
        val coordinatorLayout = DorisCoordinatorLayout(context)
        val playerUi =
            DorisViewBuilder.buildMobilePlayerView(coordinatorLayout, viewModel, overlayViewFactory ?: OverlayViewFactory.EMPTY)
        val viewController = DorisMobileViewController(
            context, playerUi, viewModel, serviceContainer, viewInput
        )

        viewInput.setOutput(output)
        viewInput.setView(viewController)

        val rootContainer = DorisUi(coordinatorLayout, playerUi, viewController, viewInput)

        return DorisUiProvider(rootContainer, output)
    }
}
