/*
 * Shows a featured announcement passed in the launching intent: its title, posting date, markdown
 * details, optional thumbnail and optional action button. onCreate builds a Markwon renderer by
 * hand. It orders the plugins, lets each one configure the shared theme, configuration, visitor
 * and span builders in turn, then fills unset configuration slots with defaults. The details are
 * then run through plugin preprocessing, line-by-line block parsing, inline parsing,
 * post-processing and a visitor that renders spans into the details view, whose link taps reach
 * LinkClickHandler. The thumbnail is loaded through a Glide request whose transformation follows
 * the image view's scale type, and the button dispatches on the action's type and url before
 * finishing the activity.
 */
package com.veltenia.hisnulmuslim.notification

import com.veltenia.hisnulmuslim.activities.BaseActivity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.util.Preconditions

import com.veltenia.hisnulmuslim.R
import com.veltenia.hisnulmuslim.activities.MainActivity
import com.veltenia.hisnulmuslim.notification.model.Announcement
import com.veltenia.hisnulmuslim.settings.SettingsActivity as NotificationSettingActivity
import com.veltenia.hisnulmuslim.utils.openInternalLink
import com.veltenia.hisnulmuslim.utils.updateApp

import commonmark.DocumentParser
import commonmark.InlineParserContextImpl
import commonmark.InlineParserImpl
import commonmark.Parser

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonImpl
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitorFactory
import io.noties.markwon.MarkwonVisitorImpl
import io.noties.markwon.RenderPropsImpl
import io.noties.markwon.SpannableBuilder
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawableLoaderNoOp
import io.noties.markwon.image.ImageSizeResolverDef
import io.noties.markwon.image.destination.ImageDestinationProcessor
import io.noties.markwon.syntax.SyntaxHighlightNoOp

import org.commonmark.node.Node

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Locale

/**
 * The lateinit fields are assigned only in onCreate and must not be read before it has run.
 */
class FeaturedAnnouncementDetailsActivity : BaseActivity() {
    lateinit var titleTextView: TextView
    lateinit var timeTextView: TextView
    lateinit var detailsTextView: TextView
    lateinit var imageView: ImageView
    lateinit var actionButton: Button
    /**
     * Built in onCreate from the ordered plugin list; its plugins, parser, visitor factory and
     * buffer type are read back below to render the details.
     */
    lateinit var markwon: MarkwonImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_announcement_details)
        setupToolbar()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // With an empty activity title, the bold single-line view added to the toolbar
            // container is the only heading text shown.
            this@FeaturedAnnouncementDetailsActivity.title = ""
            subtitleTextView =
                layoutInflater.inflate(R.layout.view_single_line_toolbar, toolbarContainer, false) as TextView
            toolbarContainer.addView(subtitleTextView)
            subtitleTextView?.setTypeface(null, Typeface.BOLD)
            subtitleTextView?.text = resources.getString(R.string.featured_notification)
        }

        intent.getStringExtra("activity")
        // The announcement is required: if the extras or the key are missing, casting null to the
        // non-null Announcement type throws and the activity fails to start.
        val announcement =
            intent?.extras?.getParcelable<Announcement>("KEY_ANNOUNCEMENT") as Announcement


        titleTextView = findViewById(R.id.titleTextView)
        timeTextView = findViewById(R.id.timeTextView)
        detailsTextView = findViewById(R.id.detailsTextView)
        imageView = findViewById(R.id.imageView)
        actionButton = findViewById(R.id.actionButton)
        // Without LinkMovementMethod the ClickableSpans produced for markdown links would get no
        // taps, so LinkClickHandler would never run.
        detailsTextView.movementMethod = LinkMovementMethod.getInstance()


        // Markwon instance with the base plugin and a plugin for link color and link clicks
        val context = applicationContext
        // The anonymous plugin follows CorePlugin, and the ordering loop keeps CorePlugin first,
        // so this plugin's link color and link resolver are applied after the core settings.
        val plugins = listOf<MarkwonPlugin>(CorePlugin(), object : AbstractMarkwonPlugin() {
            override fun configureTheme(builder: MarkwonTheme.Builder) {
                val appContext = this@FeaturedAnnouncementDetailsActivity.applicationContext
                // Reads one color attribute from a style given by raw resource ids; getColor falls
                // back to 0 when the attribute is absent, and the typed array is recycled once the
                // value is read.
                val array = appContext.obtainStyledAttributes(2131951627, intArrayOf(2130968827))
                val color = array.getColor(0, 0)
                array.recycle()
                builder.linkColor = color
            }

            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // Passing the announcement lets the resolver tag every opened link with the
                // announcement title.
                builder.linkResolver = LinkClickHandler(this@FeaturedAnnouncementDetailsActivity, announcement)
            }
        })

        // SPANNABLE keeps the TextView's text a Spannable, which LinkClickHandler checks before
        // looking up the clicked span.
        val bufferType = TextView.BufferType.SPANNABLE

        // Cannot trigger with the literal two-item list above, but keeps the builder's rule that
        // at least one plugin is required.
        if (plugins.isEmpty()) {
            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
        }

        val plugins_renders: MutableList<MarkwonPlugin> = ArrayList(plugins.size)
        val potentialCircularDependencies: MutableSet<MarkwonPlugin> = HashSet(3)

        // Plugins equal to one already kept are skipped. A plugin assignable to CorePlugin is put at
        // index 0, so the configure loop below calls it before the others, and they can overwrite
        // what it sets.
        for ((key, value) in plugins.withIndex()) {
            val plugin: MarkwonPlugin = value

            // early exit if we already have such plugin
            if (plugins_renders.contains(plugin)) {
                continue
            }

            // if we have circular dependency -> throw exception
            if (potentialCircularDependencies.contains(plugin)) {
                throw IllegalStateException("Cyclic dependency chain found: $potentialCircularDependencies")
            }

            val pluginClass: Class<out MarkwonPlugin> = plugin::class.java
            potentialCircularDependencies.add(plugin)
            potentialCircularDependencies.remove(plugin)
            if (!plugins_renders.contains(plugin)) {
                // plugins of type CorePlugin are moved to the beginning
                if (CorePlugin::class.java.isAssignableFrom(pluginClass)) {
                    // With two CorePlugin instances the later one would end up first, since each
                    // is inserted at index 0.
                    plugins_renders.add(0, plugin)
                } else {
                    plugins_renders.add(plugin)
                }
            }
        }

        val parserBuilder = Parser.Builder()

        // Sizes are in dp and converted to pixels with rounding: at density 2.0, 24 dp gives (48 +
        // 0.5).toInt() = 48 px and 4 dp gives 8 px.
        val density = context.resources.displayMetrics.density
        val themeBuilder = MarkwonTheme.Builder().apply {
            codeBlockMargin = (8 * density + 0.5F).toInt()
            blockMargin = (24 * density + 0.5F).toInt()
            val spacing = 4
            blockQuoteWidth = (spacing * density + 0.5F).toInt()
            val strokeWidth = 1
            bulletListItemStrokeWidth = (strokeWidth * density + 0.5F).toInt()
            // The heading break reuses the 1 dp stroke width and the thematic break reuses the 4
            // dp quote width, so at density 3.0 they come out as 3 px and 12 px.
            headingBreakHeight = bulletListItemStrokeWidth
            thematicBreakHeight = blockQuoteWidth
        }


        val configBuilder = MarkwonConfiguration.Builder()
        val visitorBuilder = MarkwonVisitorImpl.Builder()
        val spansFactoryBuilder = MarkwonSpansFactory.Builder()

        // Every plugin writes to the same four builders in list order, so a later plugin overrides
        // what an earlier one set; CorePlugin runs first, so the link plugin's color and resolver
        // win.
        for (plugin in plugins_renders) {
            plugin.configureTheme(themeBuilder)
            plugin.configureConfiguration(configBuilder)
            plugin.configureVisitor(visitorBuilder)
            plugin.configureSpansFactory(spansFactoryBuilder)
        }

        // Theme and span factory must be on configBuilder before MarkwonConfiguration is created
        // from it below.
        val theme = MarkwonTheme(themeBuilder)
        // The factory map is wrapped read-only, so rendering cannot add or replace span factories
        // afterwards.
        val spansFactory = MarkwonSpansFactory(Collections.unmodifiableMap(spansFactoryBuilder.factories))
        configBuilder.theme = theme
        configBuilder.spansFactory = spansFactory
        // Defaults fill only the slots no plugin set. The link plugin above sets the link resolver,
        // so its default is not used here.
        if (configBuilder.asyncDrawableLoader == null) {
            configBuilder.asyncDrawableLoader = AsyncDrawableLoaderNoOp()
        }
        if (configBuilder.syntaxHighlight == null) {
            configBuilder.syntaxHighlight = SyntaxHighlightNoOp()
        }
        if (configBuilder.linkResolver == null) {
            configBuilder.linkResolver = LinkResolverDef()
        }
        if (configBuilder.imageDestinationProcessor == null) {
            configBuilder.imageDestinationProcessor = ImageDestinationProcessor.NoOp()
        }
        if (configBuilder.imageSizeResolver == null) {
            configBuilder.imageSizeResolver = ImageSizeResolverDef()
        }
        val markwonConfig = MarkwonConfiguration(configBuilder)
        val visitorFactory = MarkwonVisitorFactory(visitorBuilder, markwonConfig)

        // The parser comes from an empty builder; the manual parse below borrows its block parser
        // factories, inline parser factory, delimiter processors and post-processors.
        val parserConfig = Parser(parserBuilder)

        // The read-only plugin list keeps the order set above, and that order drives
        // processMarkdown, beforeSetText and afterSetText below.
        markwon = MarkwonImpl(
            bufferType,
            parserConfig,
            visitorFactory,
            Collections.unmodifiableList<MarkwonPlugin>(plugins_renders)
        )


        titleTextView.text = announcement.title
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);

        // Locale.US keeps month names in English whatever the device locale; the result is a
        // two-digit day, the full month name, a comma and a four-digit year.
        timeTextView.text = SimpleDateFormat(
            "dd MMMM, yyyy", Locale.US
        ).format(announcement.postedOn)

        // let the plugins preprocess the markdown, then parse it line by line
        val details = announcement.details
        val markwonPlugins = markwon.plugins
        var markdown = details
        for (plugin in markwonPlugins) {
            markdown = plugin.processMarkdown(markdown)
        }
        val markdownParser = markwon.parser
        // A null details string, or one a plugin turned into null, stops rendering with this
        // exception.
        if (markdown == null) {
            throw NullPointerException("input must not be null")
        }
        // Drives the block parse directly, one line at a time, with the parser's own factories and
        // processors.
        val documentParser = DocumentParser(markdownParser.blockParserFactories, markdownParser.inlineParserFactory, markdownParser.delimiterProcessors)
        var lineStart = 0
        // Each pass finds the next '\n' or '\r' from lineStart; when none remains the inner loop
        // sets lineBreak to -1 and this loop ends with the tail still unparsed. For "a\r\nb" it
        // parses "a", skips both break characters so lineStart becomes 3, then stops.
        while (true) {
            val length = markdown.length
            var lineBreak = lineStart
            while (true) {
                if (lineBreak >= length) {
                    lineBreak = -1
                    break
                }
                val c = markdown[lineBreak]
                if (c == '\n' || c == '\r') {
                    break
                }
                lineBreak++
            }
            if (lineBreak == -1) {
                break
            }
            documentParser.parseLine(markdown.substring(lineStart, lineBreak))
            lineStart = lineBreak + 1
            // "\r\n" counts as a single line break
            if (lineStart < markdown.length && markdown[lineBreak] == '\r' && markdown[lineStart] == '\n') {
                lineStart = lineBreak + 2
            }
        }
        // Parses the text after the last break. lineStart == 0 covers input with no break at all,
        // and input ending in a break leaves lineStart equal to the length, so no empty line is
        // added: "a\r\nb" parses "b" here, "a\n" parses nothing more and "" is skipped.
        if (markdown.length > 0 && (lineStart == 0 || lineStart < markdown.length)) {
            documentParser.parseLine(markdown.substring(lineStart))
        }
        // Finalizing the active block closes every open block, so the inline pass below works on
        // complete block content, with the definitions gathered during the block parse passed to
        // the inline context.
        documentParser.finalize(documentParser.activeBlockParser)
        val inlineContext = InlineParserContextImpl(documentParser.delimiterProcessors, 8, documentParser.definitions)
        val inlineParser = InlineParserImpl(inlineContext)
        // Inlines are parsed per block only after all blocks exist, so a link reference defined
        // further down the text still resolves.
        for (blockParser in documentParser.allBlockParsers) {
            blockParser.parseInlines(inlineParser)
        }
        var document: Node = documentParser.documentBlockParser.block
        // Each post-processor may return a new root, so its result is fed to the next one.
        for (postProcessor in markdownParser.postProcessors) {
            document = postProcessor.process(document)
        }

        // render the document into a spannable text
        val rendererFactory = markwon.visitorFactory
        val renderProps = RenderPropsImpl(12)
        val nodeVisitors = rendererFactory.builder
        val blockHandler = BlockHandlerDef()
        val spannableBuilder = SpannableBuilder()
        val visitor = MarkwonVisitorImpl(
            rendererFactory.configuration,
            renderProps,
            spannableBuilder,
            Collections.unmodifiableMap(nodeVisitors.nodes),
            blockHandler
        )
        // Visiting appends text and records spans in spannableBuilder; the spans are then copied,
        // with their flags, onto a SpannableStringBuilderReversed holding the rendered text.
        document.accept(visitor)
        val rendered = visitor.builder
        var spanned: SpannableStringBuilder = SpannableBuilder.SpannableStringBuilderReversed(rendered.text)
        for (span in rendered.spans) {
            spanned.setSpan(span.what, span.start, span.end, span.flags)
        }
        // If rendering produced no text but the raw details were not empty, the raw markdown is
        // shown unformatted rather than leaving the view blank.
        if (TextUtils.isEmpty(spanned) && !TextUtils.isEmpty(details)) {
            spanned = SpannableStringBuilder(details)
        }
        // beforeSetText and afterSetText bracket setText, so in plugin order each plugin can
        // adjust the text before it is assigned and the view after.
        for (plugin in markwonPlugins) {
            plugin.beforeSetText(detailsTextView, spanned)
        }
        detailsTextView.setText(spanned, markwon.bufferType)
        for (plugin in markwonPlugins) {
            plugin.afterSetText(detailsTextView)
        }


        val thumbnail = announcement.thumbnail
        // A null or empty thumbnail starts no load and leaves the image view's visibility as the
        // layout sets it.
        if (thumbnail != null && thumbnail.length != 0) {
            imageView.visibility = View.VISIBLE
            val glideContext = applicationContext
            // The load uses the application context, so it goes through Glide's application-level
            // request manager rather than one bound to this activity's lifecycle.
            Preconditions.checkNotNull(
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).",
                glideContext
            )
            val requestManager = Glide.get(glideContext).requestManagerRetriever.get(glideContext)
            val requestOptions: BaseRequestOptions<RequestOptions> = RequestOptions()
            val centerOutside = DownsampleStrategy.CENTER_OUTSIDE
            requestOptions.transform(centerOutside, CenterCrop())
            val thumbnailUrl = announcement.thumbnail
            val requestBuilder = RequestBuilder<Drawable>(
                requestManager.glide,
                requestManager,
                Drawable::class.java,
                requestManager.context
            ).load(thumbnailUrl)
            // Glide requires into to run on the main thread; onCreate runs there, so this check
            // passes.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalArgumentException("You must call this method on the main thread")
            }
            // pick the transformation matching the image view's scale type
            val options: BaseRequestOptions<*> =
                if (!BaseRequestOptions.isSet(requestBuilder.fields, 2048) && requestBuilder.isTransformationAllowed && imageView.scaleType != null) {
                    when (imageView.scaleType) {
                        ImageView.ScaleType.CENTER_CROP -> requestBuilder.clone().optionalTransform(centerOutside, CenterCrop())
                        ImageView.ScaleType.CENTER_INSIDE -> requestBuilder.clone().optionalTransform(DownsampleStrategy.CENTER_INSIDE, CenterInside())
                            .also { it.isScaleOnlyOrNoTransform = true }
                        ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.FIT_START,
                        ImageView.ScaleType.FIT_END -> requestBuilder.clone().optionalTransform(DownsampleStrategy.FIT_CENTER, FitCenter())
                            .also { it.isScaleOnlyOrNoTransform = true }
                        ImageView.ScaleType.FIT_XY -> requestBuilder.clone().optionalTransform(DownsampleStrategy.CENTER_INSIDE, CenterInside())
                            .also { it.isScaleOnlyOrNoTransform = true }
                        else -> requestBuilder
                    }
                } else {
                    requestBuilder
                }
            val transcodeClass = requestBuilder.transcodeClass
            // The builder was created for Drawable, so the Drawable branch and
            // DrawableImageViewTarget are the ones taken here; a class that is neither Bitmap nor
            // a Drawable is rejected.
            val target: ImageViewTarget = if (Bitmap::class.java == transcodeClass) {
                BitmapImageViewTarget(imageView)
            } else {
                if (!Drawable::class.java.isAssignableFrom(transcodeClass)) {
                    throw IllegalArgumentException(
                        "Unhandled class: $transcodeClass, try .as*(Class).transcode(ResourceTranscoder)"
                    )
                }
                DrawableImageViewTarget(imageView)
            }
            requestBuilder.into(target, options)
        }

        // A null or empty label hides the button, so no action can be triggered from this screen.
        if (announcement.action.label == null || announcement.action.label?.length == 0) {
            actionButton.visibility = View.GONE
        } else {
            actionButton.text = announcement.action.label
            actionButton.setOnClickListener {
                // Dispatches on the action type, then on its url; an unrecognized type or url
                // starts nothing.
                if (announcement.action.type == "external") {
                    // The trailing lambda ignores its five arguments, so no work follows opening
                    // the link.
                    openLink(Uri.parse(announcement.action.url)) { _: Bundle, _: String, _: String, _: String, _: String -> }
                } else if (announcement.action.type == "internal") {
                    if (announcement.action.url == "rateus") {
                        com.veltenia.hisnulmuslim.utils.openPlayStoreForReview(
                            this@FeaturedAnnouncementDetailsActivity
                        ) { _: Bundle -> }
                    } else if (announcement.action.url == "update") {
                        updateApp(this@FeaturedAnnouncementDetailsActivity) { _: Bundle -> }
                    } else {
                        // The url is required here, since !! throws on null; openInternalLink may
                        // return null, and then nothing is started.
                        val intent =
                            openInternalLink(
                                this@FeaturedAnnouncementDetailsActivity,
                                announcement.action.url!!
                            )

                        if (intent != null) {
                            startActivity(intent)
                        }
                    }
                } else if (announcement.action.type == "app") {
                    if (announcement.action.url == "reminder") {
                        val intent =
                            Intent(
                                this@FeaturedAnnouncementDetailsActivity,
                                NotificationSettingActivity::class.java
                            )
                        startActivity(intent)
                    } else if (announcement.action.url == "preference") {
                        val intent =
                            Intent(this@FeaturedAnnouncementDetailsActivity, MainActivity::class.java)
                        // MainActivity receives where it was opened from in KEY_CALL_FROM; this
                        // screen sends "fav" or "searchfromnotification".
                        intent.putExtra("KEY_CALL_FROM", "fav")
                        startActivity(intent)
                    } else if (announcement.action.url == "searchretry") {
                        val intent =
                            Intent(this@FeaturedAnnouncementDetailsActivity, MainActivity::class.java)
                        intent.putExtra("KEY_CALL_FROM", "searchfromnotification")
                        startActivity(intent)
                    }
                }
                // Runs after every branch, including those that start nothing, so any tap on the
                // button closes this screen.
                finish()
            }
        }

    }

    override fun isFeatureEnabled(): Boolean {
        return false
    }

    /**
     * Returning false means no options menu is shown for this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return false
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
