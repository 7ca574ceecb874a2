/*
 * A camera screen that feeds frames to a barcode processor and draws results on an overlay.
 * onViewCreated sets the activity, lens selector, views, overlay listener and navigation bar, then
 * observes a CameraViewModel's camera provider with a CameraProviderObserver. bindUseCases unbinds
 * everything and rebinds an optional preview and an image analysis use case. That analysis use
 * case sends each frame to a fresh BarcodeProcessor. The fields keep the current provider, use
 * cases and scanner, so each rebind can drop the previous ones. X and d0 stop the scanner, and
 * dismissing cancels any analyzer.
 */
package com.zalnolin.touchpoint.fragments

import android.os.Bundle
import android.os.Trace
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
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
import java.util.concurrent.Executor

@KeepName
class TPBarcodeScanningFragment : BaseMainFragment() {

    /**
     * While null, bindUseCases returns at once and binds nothing.
     */
    @JvmField
    var cameraProvider: ProcessCameraProvider? = null
    @JvmField
    var preview: Preview? = null
    @JvmField
    var analyzer: AssetReference? = null
    @JvmField
    var imageAnalysis: ImageAnalysis? = null
    /**
     * Set true on each rebuild of the analysis use case, so the next frame passes its size to the
     * overlay, then cleared.
     */
    @JvmField
    var needUpdateGraphicOverlayImageSourceInfo: Boolean = false
    /**
     * CameraX lens constant: 1 is LENS_FACING_BACK and 0 is LENS_FACING_FRONT. It drives the
     * target resolution and the overlay's front-lens flag.
     */
    @JvmField
    var lensFacing: Int = 1
    @JvmField
    var cameraSelector: CameraSelector? = null
    /**
     * Replaced on every rebind; the previous processor is stopped before the new one is created.
     */
    @JvmField
    var scanner: BarcodeProcessor? = null
    /**
     * Set in onViewCreated; createLeadingItems and bindUseCases dereference it with !!, so they
     * must run after that.
     */
    @JvmField
    var context: FMSFragmentActivity? = null
    /**
     * Copied into the manual text view in onViewCreated only when non-null.
     */
    @JvmField
    var pendingText: String? = null
    @JvmField
    var previewView: PreviewView? = null
    @JvmField
    var graphicOverlay: GraphicOverlay? = null
    @JvmField
    var navigationBar: FMSNavigationBar? = null

    /**
     * Cancels the analyzer if one is set, then returns the super result unchanged.
     */
    override fun dismissPresentedFragment(animated: Boolean): Boolean {
        if (analyzer != null) {
            analyzer!!.cancel()
        }
        return super.dismissPresentedFragment(animated)
    }

    /**
     * The leading button's listener is built with code 1, while the trailing close button uses
     * code 0.
     */
    override fun createLeadingItems(): ArrayList<BarButtonItem>? {
        val action1 = BarButtonItem(
            this.context,
            ResourcesCompat.getDrawable(this.context!!.resources, R.drawable.ic_scan_switch_camera, null),
            TPBarcodeScanningClickListener(this, 1)
        )
        val list = ArrayList<BarButtonItem>()
        list.add(action1)
        return list
    }

    override fun createTrailingItems(): ArrayList<BarButtonItem>? {
        val action1 = BarButtonItem(this.context, getString(R.string.completion_close),
            TPBarcodeScanningClickListener(this, 0))
        val list = ArrayList<BarButtonItem>()
        list.add(action1)
        return list
    }


    /**
     * Needs context, previewView, cameraSelector and graphicOverlay set, as onViewCreated does;
     * otherwise the !! dereferences throw.
     */
    fun bindUseCases() {
        val provider = cameraProvider
        if (provider == null) {
            return
        }

        // Unbind every use case before binding them again
        Trace.beginSection(
            "CX:unbindAll"
        )
        // The finally ends the trace section even if unbindAll throws.
        try {
            provider.unbindAll()
        } finally {
            Trace.endSection()
        }

        // The preview is only bound when enabled in the settings
        val pref = PreferenceManager.getDefaultSharedPreferences(context!!)
        val showPreview = pref.getBoolean(context!!.getString(R.string.pref_show_camera_preview), false)
        if (showPreview && cameraProvider != null) {
            val currentProvider = cameraProvider!!
            if (preview != null) {
                currentProvider.unbind(preview)
            }
            val builder = Preview.Builder()
            val targetResolution = ResolutionPreferences.getTargetResolution(
                context,
                lensFacing
            )
            // A null target resolution leaves the builder on CameraX's default choice.
            if (targetResolution != null) {
                builder.setTargetResolution(targetResolution)
            }
            val newPreview = builder.build()
            preview = newPreview
            newPreview.setSurfaceProvider(previewView!!.surfaceProvider)
            // The activity is the lifecycle owner, so the camera follows the activity's lifecycle
            // rather than the fragment view's.
            currentProvider.bindToLifecycle(context!!, cameraSelector!!, preview)
        }
        if (cameraProvider != null) {
            if (imageAnalysis != null) {
                cameraProvider!!.unbind(imageAnalysis)
            }
            if (scanner != null) {
                scanner!!.stop()
            }
            scanner = BarcodeProcessor(context)
            val builder = ImageAnalysis.Builder()
            val targetResolution = ResolutionPreferences.getTargetResolution(
                context,
                lensFacing
            )
            if (targetResolution != null) {
                builder.setTargetResolution(targetResolution)
            }
            val analysis = builder.build()
            imageAnalysis = analysis
            // The resolution can change between rebuilds, so the overlay must learn the size
            // again.
            needUpdateGraphicOverlayImageSourceInfo = true
            val executor: Executor = ContextCompat.getMainExecutor(context!!)
            // Route the analysed frames to the scanner on the main executor; the overlay learns the
            // frame size from the first frame after each rebuild.
            analysis.setAnalyzer(executor) { imageProxy ->
                if (needUpdateGraphicOverlayImageSourceInfo) {
                    // The flag is true only for the front lens; for example lensFacing 1 passes
                    // false.
                    graphicOverlay!!.setImageSourceInfo(imageProxy.width, imageProxy.height, lensFacing == CameraSelector.LENS_FACING_FRONT)
                    needUpdateGraphicOverlayImageSourceInfo = false
                }
                scanner!!.processImageProxy(imageProxy, graphicOverlay)
            }
            // Analysis is bound even when the preview is disabled, so scanning runs without a
            // visible camera image.
            cameraProvider!!.bindToLifecycle(context!!, cameraSelector!!, imageAnalysis)
        }

    }

    /**
     * The super result is discarded; the inflated layout is returned without being attached to
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_barcode_scanning, container, false)
        return v
    }

    /**
     * The scanner field is not cleared, so a later bindUseCases stops it again before replacing
     * it.
     */
    override fun X() {
        super.X()
        if (scanner != null) {
            scanner!!.stop()
        }
    }

    /**
     * Same as X: stops the current scanner after the super call and keeps the field.
     */
    override fun d0() {
        super.d0()
        if (scanner != null) {
            scanner!!.stop()
        }

    }

    /**
     * Rebinds after the super call; binds nothing while cameraProvider is still null.
     */
    override fun f0() {
        super.f0()
        bindUseCases()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentTitle("Scan QR Code")
        context = findFragmentActivity()
        // Built once here from lensFacing; bindUseCases reuses it, so a changed lensFacing alone
        // does not switch the camera.
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        previewView = view.findViewById(R.id.previewView)
        val manualText: TextView = view.findViewById<FMSTextView>(R.id.manualText)
        if (pendingText != null) {
            manualText.setText(pendingText)
        }
        graphicOverlay = view.findViewById(R.id.graphicOverlay)
        graphicOverlay!!.setBarcodeScanningListener(AssetReference(23, this))
        val owner = context
        val application = Application.getInstance()
        // The factory is kept in a static field, so every fragment instance reuses one factory
        // built with the application.
        if (AssetReference.cachedInstance == null) {
            AssetReference.cachedInstance = AssetReference(21, application)
        }
        val factory = AssetReference.cachedInstance
        // Scoped to the activity, so the view model and its provider data survive this fragment's
        // view being recreated.
        val viewModel = ViewModelProvider(owner!!, factory!!).get(CameraViewModel::class.java)

        // The camera provider is requested only once per view model
        if (viewModel.cameraProviderData == null) {
            viewModel.cameraProviderData = MutableLiveData()
            val appContext = viewModel.getApplication<android.app.Application>()
            // The provider future is created at most once and shared by every caller.
            val providerFuture = ProcessCameraProvider.getInstance(appContext)
            // The listener that fills the view model's data runs on the context's executor.
            providerFuture.addListener({ viewModel.cameraProviderData.setValue(providerFuture.get()) }, ContextCompat.getMainExecutor(appContext))
        }
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. A provider
        // already stored is delivered again to each new observer.
        viewModel.cameraProviderData.observe(viewLifecycleOwner, CameraProviderObserver(this))

        navigationBar = view.findViewById(R.id.navBar)
        // Both bars are filled after context is set, because createLeadingItems dereferences it.
        navigationBar!!.setRightItems(createTrailingItems())
        navigationBar!!.setLeftItems(createLeadingItems())
    }
}
