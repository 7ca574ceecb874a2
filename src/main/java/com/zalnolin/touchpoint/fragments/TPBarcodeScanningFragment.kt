package com.zalnolin.touchpoint.fragments

import android.os.Bundle
import android.os.Trace
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.tornetec.tp.dakotashy.Application
import com.tornetec.tp.dakotashy.R
import com.zalnolin.fmslib.ui.FMSNavigationBar
import com.zalnolin.fmslib.ui.FMSTextView
import com.google.android.gms.common.annotation.KeepName
import com.google.mlkit.vision.demo.GraphicOverlay
import common.AssetReference
import prefs.ResolutionPreferences
import app.ui.BarButtonItem
import app.ui.FMSFragmentActivity
import vision.BarcodeProcessor
import vision.CameraViewModel
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.Executor

@KeepName
class TPBarcodeScanningFragment : BaseMainFragment() {

    @JvmField
    var cameraProvider: androidx.camera.lifecycle.d? = null
    @JvmField
    var preview: x.X_2? = null
    @JvmField
    var analyzer: AssetReference? = null
    @JvmField
    var imageAnalysis: x.A_2? = null
    @JvmField
    var needUpdateGraphicOverlayImageSourceInfo: Boolean = false
    @JvmField
    var lensFacing: Int = 1
    @JvmField
    var cameraSelector: x.o_2? = null
    @JvmField
    var scanner: BarcodeProcessor? = null
    @JvmField
    var context: FMSFragmentActivity? = null
    @JvmField
    var pendingText: String? = null
    @JvmField
    var previewView: PreviewView? = null
    @JvmField
    var graphicOverlay: GraphicOverlay? = null
    @JvmField
    var navigationBar: FMSNavigationBar? = null

    /**
     * The analyzer is cancelled before the fragment is dismissed.
     */
    override fun dismissPresentedFragment(animated: Boolean): Boolean {
        if (analyzer != null) {
            analyzer!!.cancel()
        }
        return super.dismissPresentedFragment(animated)
    }

    override fun createLeadingItems(): ArrayList<*>? {
        val action1 = BarButtonItem(
            this.context,
            e0.i_2.a(this.context!!.resources, 2131230903, null),
            BarItemListener(this, 1)
        )
        val list = ArrayList<BarButtonItem>()
        list.add(action1)
        return list
    }

    override fun createTrailingItems(): ArrayList<*>? {
        val action1 = BarButtonItem(this.context, M(2131689655),
            BarItemListener(this, 0))
        val list = ArrayList<BarButtonItem>()
        list.add(action1)
        return list
    }


    /**
     * Does nothing until the camera provider has arrived; it can then be called again to rebind.
     */
    fun bindUseCases() {
        val provider = cameraProvider
        if (provider == null) {
            return
        }

        // Unbind every use case before binding them again
        Trace.beginSection(
            h2.l0_2.d(
                "CX:unbindAll"
            )
        )
        try {
            // Everything is unbound first, so a repeated call never binds a use case twice.
            I2.b_2.a()
            androidx.camera.lifecycle.d.b(provider, 0)
            provider.c.j()
        } finally {
            Trace.endSection()
        }

        // The preview is only bound when enabled in the settings
        val pref = PreferenceManager.getDefaultSharedPreferences(context!!)
        val showPreview = pref.getBoolean(context!!.getString(2131689826), false)
        if (showPreview && cameraProvider != null) {
            val currentProvider = cameraProvider!!
            // The old preview is unbound before a new one replaces it.
            if (preview != null) {
                currentProvider.f(preview)
            }
            val builder = L.e_2(3)
            val targetResolution = ResolutionPreferences.getTargetResolution(
                context,
                lensFacing
            )
            if (targetResolution != null) {
                builder.b.o(z.Q_2.A, targetResolution)
            }
            val previewConfig = z.d0_2(z.c0_2.i(builder.b))
            z.Q_2.r(previewConfig)
            val newPreview = x.X_2(previewConfig)
            newPreview.p = x.X_2.w
            preview = newPreview
            newPreview.C(previewView!!.surfaceProvider)
            currentProvider.c(context, cameraSelector, preview)
        }
        if (cameraProvider != null) {
            if (imageAnalysis != null) {
                cameraProvider!!.f(imageAnalysis)
            }
            // The previous scanner is stopped before it is replaced, so only one keeps running.
            if (scanner != null) {
                scanner!!.stop()
            }
            scanner = BarcodeProcessor(context)
            val builder = L.e_2(2)
            val targetResolution = ResolutionPreferences.getTargetResolution(
                context,
                lensFacing
            )
            if (targetResolution != null) {
                builder.b.o(z.Q_2.A, targetResolution)
            }
            val analysisConfig = z.N(z.c0_2.i(builder.b))
            z.Q_2.r(analysisConfig)
            val analysis = x.A_2(analysisConfig)
            imageAnalysis = analysis
            // Raised on every rebuild so the overlay's image source info is refreshed for the new
            // analysis.
            needUpdateGraphicOverlayImageSourceInfo = true
            val executor: Executor = d0.e_2.c(context)
            val ao = CameraCallback(this)
            // Route the analysed frames to the callback on the main executor
            synchronized(analysis.p) {
                val innerAnalyzer: x.D_2 = analysis.o
                val wrapper = q0.d(4, ao)
                synchronized(innerAnalyzer.i0) {
                    innerAnalyzer.R = wrapper
                    innerAnalyzer.X = executor
                }
                // analysis.c is set and analysis.n() is called only when no callback was attached
                // before; later reassignments skip both.
                if (analysis.q == null) {
                    analysis.c = 1
                    analysis.n()
                }
                analysis.q = ao
            }
            // The analysis use case is bound even when the preview is turned off.
            cameraProvider!!.c(context, cameraSelector, imageAnalysis)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(2131493026, container, false)
        return v
    }

    /**
     * The scanner is stopped here and in d0().
     */
    override fun X() {
        super.X()
        if (scanner != null) {
            scanner!!.stop()
        }
    }

    override fun d0() {
        super.d0()
        if (scanner != null) {
            scanner!!.stop()
        }

    }

    /**
     * Sets u0 and rebinds the camera use cases.
     */
    override fun f0() {
        u0 = true
        bindUseCases()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentTitle("Scan QR Code")
        context = findFragmentActivity()
        val cameraSelectors = LinkedHashSet<z.U_2>()
        // lensFacing must not be -1, or this check fails with the given message.
        h2.g6.e(
            "The specified lens facing is invalid.",
            lensFacing != -1
        )
        cameraSelectors.add(z.U_2(lensFacing))
        cameraSelector = x.o_2(cameraSelectors)
        previewView = view.findViewById(R.id.previewView)
        val manualText: TextView = view.findViewById<FMSTextView>(R.id.manualText)
        // Text set before the view existed is shown once the view is ready.
        if (pendingText != null) {
            manualText.setText(pendingText)
        }
        graphicOverlay = view.findViewById(R.id.graphicOverlay)
        graphicOverlay!!.setBarcodeScanningListener(AssetReference(23, this))
        val owner = context
        val application = Application.getInstance()
        // The factory is built once, kept in a static field and reused by later views.
        if (AssetReference.cachedInstance == null) {
            AssetReference.cachedInstance = AssetReference(21, application)
        }
        val factory = AssetReference.cachedInstance
        val viewModel = B.e_2(owner, factory!!).m(CameraViewModel::class.java) as CameraViewModel

        // The camera provider is requested only once per view model
        if (viewModel.cameraProviderData == null) {
            viewModel.cameraProviderData = androidx.lifecycle.A_2()
            val appContext = viewModel.c
            val processCameraProvider = androidx.camera.lifecycle.d.g
            // The provider future is created at most once and shared by every caller; the lock
            // keeps two threads from both creating it.
            val providerFuture = synchronized(processCameraProvider.a) {
                var future = processCameraProvider.b
                if (future == null) {
                    val cameraX = x.r_2(appContext)
                    future = h2.z0_2.a(E1.l_2(8, processCameraProvider, cameraX))
                    processCameraProvider.b = future
                }
                future
            }
            val initializer = androidx.camera.lifecycle.c_2(0, appContext)
            val transform = E1.h_2(13, initializer)
            val directExecutor = g2.s_2.a()
            // The transform runs on a direct executor, while the listener that fills the view
            // model's data runs on the context's executor.
            val chain = C.k_2.f(providerFuture, i3.c_2(1, transform), directExecutor)
            val listener = E1.e_2(1, viewModel, chain)
            chain.a(listener, d0.e_2.c(viewModel.c))
        }
        // A new callback is registered each time the view is created.
        viewModel.cameraProviderData.e(context, CameraCallback(this))

        navigationBar = view.findViewById(R.id.navBar)
        navigationBar!!.setRightItems(createTrailingItems())
        navigationBar!!.setLeftItems(createLeadingItems())
    }
}
