/*
 * Plays DASH content by parsing its manifest into representations, exposing them as video quality
 * levels, audio tracks and subtitle tracks, and serving media segments through a local proxy. The
 * create method builds the proxy only when DRM headers are to be exposed, then calls initialize.
 * Two fields are shared state: manifest, which refreshManifest replaces whenever it is missing or
 * no longer valid, and segmentSource, which exists only from onPrepare until onShutdown.
 * refreshManifest hands each new manifest to the segment source. rewritePlaylist,
 * onAudioTrackChanged and the proxy's segment handler dereference segmentSource without a null
 * check, so they must only run after onPrepare.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.AudioQualityLevel;
import com.obmelia.drmagent.v2.DRMContent.AudioTrack;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.DRMContent.VideoQualityLevel;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMHeaderInfo;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.media.playlist.LicenseInfo;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.nativeplayer.AbstractNativePlayerHelper;
import com.obmelia.drmagent.v2.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper.MappedEntry;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.AbstractRequestHandler;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ContentRequestHandler;
import com.obmelia.drmagent.v2.internal.nativeplayer.proxy.ProxyClass;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * I handle native playback of DASH content.
 **/
public final class DashNativePlayer extends AbstractNativePlayerHelper
{
   public static String LOG_TAG2 = "DashNativePlayerHelper";
   /**
    * The current parsed manifest. It is null before the first refresh and after shutdown, and
    * isLiveStream and the track loaders read it without a null check.
    */
   private DashManifestParser manifest;
   /**
    * Builds the master and variant playlists and resolves request paths to segments. It is null
    * outside the span from onPrepare to onShutdown.
    */
   private SegmentSource segmentSource;

   private DashNativePlayer(URL u,
                            List<DRMHeaderInfo> d,
                            UUID drm,
                            ProxyClass p)
   {
      super(u, d, drm, p, false);
   }

   public static DashNativePlayer create(DRMContentImpl drmContent,
                                         List<DRMHeaderInfo> d,
                                         URL u,
                                         UUID drm,
                                         int unsecPort,
                                         boolean exposeDRMHeaders)
      throws Exception
   {
      DashNativePlayer player;
      ProxyClass p;

      if (exposeDRMHeaders)
      {
         p = new ProxyClass(drmContent.getAgent(), u, drm, unsecPort, 1, drmContent.isDownloadAndPlay());
      }
      else
      {
         p = null;
      }

      player = new DashNativePlayer(u, d, drm, p);
      // The content is set before initialize runs, so it is already available during
      // initialization.
      player.drmContent = drmContent;

      player.initialize();

      return player;
   }

   /**
    * Make sure we always have the latest version of the manifest.
    *
    * @throws Exception
    */
   private void refreshManifest()
           throws Exception
   {
      // The manifest is reparsed only when none exists or the current one reports it is no longer
      // valid. Otherwise the existing manifest is kept unchanged.
      if (manifest == null || !manifest.isStillValid())
      {
         Map<String, Representation> pastRepresentations = null ;
         // The previous manifest's representation map is handed to the new parser. On the first
         // parse it is null.
         if(manifest != null)
            pastRepresentations =  manifest.representations ;

         manifest = new DashManifestParser(url,pastRepresentations);
         manifest.parse();

         // During onPrepare the segment source already exists here, so a newly parsed manifest
         // reaches it at once.
         if (segmentSource != null)
         {
            segmentSource.setManifest(manifest);
         }
      }
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected LicenseInfo createLicenseInfo()
   {
      // No license info is supplied for DASH, so every caller of this hook receives null.
      return null;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    * Rewrite the different playlists and keep track of the media segments.
    *
    * @throws Exception
    */
   @Override public String rewritePlaylist(MappedEntry entry,
                                           LicenseInfo licenseInfo)
           throws Exception
   {
      refreshManifest();

      // Only the path part of the mapped URL selects the variant playlist. Query and host are
      // ignored, and the method always returns null.
      URL u = new URL(entry.url);
      segmentSource.createVariantPlaylist(u.getPath(), licenseInfo);

      return null;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override public void onHandleUpdate(long entitlementHandle)
   {
      if (segmentSource != null)
      {
         // Only a flag is set on an entitlement handle update. When there is no segment source
         // yet, the update is silently dropped.
         segmentSource.discontinuity = true;
      }
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected List<VideoQualityLevel> loadVideoQualityLevels()
           throws Exception
   {
      List<VideoQualityLevel> videoQualityLevels = new ArrayList<VideoQualityLevel>();
      VideoQualityLevel videoQualityLevel;
      // Representations whose getVideoQualityLevel returns null are skipped. The order of the
      // result follows the map's iteration order.
      for (Map.Entry<String,Representation> entry : manifest.representations.entrySet())
      {
         videoQualityLevel = entry.getValue().getVideoQualityLevel();
         if (videoQualityLevel != null)
         {
            videoQualityLevels.add(videoQualityLevel);
         }
      }

      return videoQualityLevels;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected void onInitialize()
           throws Exception
   {
      refreshManifest();
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected void onAudioTrackChanged(AudioTrack v,
                                                AudioQualityLevel q)
   {
      // This dereferences segmentSource directly, so switching tracks before onPrepare or after
      // onShutdown throws a NullPointerException.
      segmentSource.selectTrack(v.mName);
   }

   @Override public boolean isLiveStream()
   {
      return manifest.dynamic;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected List<AudioTrack> loadAudioTracks()
           throws Exception
   {
      List<AudioTrack> audioTracks = new ArrayList<AudioTrack>();
      for (Map.Entry<String, Representation> entry : manifest.representations.entrySet())
      {
         Representation representation = entry.getValue();
         // A representation counts as audio only if its mime type is in
         // Representation.audioMimeTypes.
         if (Representation.audioMimeTypes.contains(representation.mimeType))
         {
            // Each audio track is built with only the default audio quality level and an empty
            // map, whatever bitrate the representation has.
            AudioTrack audioTrack = new AudioTrack(representation.language, representation.representationId, Arrays.asList(DRMContent.DEFAULT_AUDIO_QUALITY_LEVEL), Collections.emptyMap());
            audioTracks.add(audioTrack);
         }
      }
      return audioTracks;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected List<SubtitleTrack> loadSubtitleTracks()
   {
      List<SubtitleTrack> subtitleTracks = new ArrayList<SubtitleTrack>();
      for (Map.Entry<String, Representation> entry : manifest.representations.entrySet())
      {
         Representation representation = entry.getValue();
         // Only representations whose codecs string is exactly "wvtt" become subtitles. A null
         // codecs value is checked first, so it is skipped rather than throwing.
         if(representation.codecs != null && representation.codecs.equals("wvtt") )
         {
            SubtitleTrack subtitleTrack = new SubtitleTrack(null, representation.language, DRMContent.SubtitleTrackType.SUBTITLE, Collections.emptyMap(), DRMContent.FourCC.UNKNOWN);
            subtitleTracks.add(subtitleTrack);
         }
      }


      return subtitleTracks;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected boolean isKeyRequestRequired()
   {
      // DASH playback here never asks for a separate key request.
      return false;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected void onShutdown()
   {
      // Dropping both references makes every later method that dereferences them fail until
      // onPrepare runs again.
      segmentSource = null;
      manifest = null;
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected void onPrepare()
           throws Exception
   {
      // A fresh segment source is created on each prepare.
      segmentSource = new SegmentSource(getNativeHandle(), url);
      // An existing manifest must be handed over explicitly. If it is still valid, refreshManifest
      // below does nothing and would never set it.
      if (manifest != null)
      {
         segmentSource.setManifest(manifest);
      }

      refreshManifest();

      // The master playlist is generated from the video quality levels.
      String pl = segmentSource.createMasterPlaylist(getVideoQualityLevels());

      // Stays -1 when no representation has an audio mime type. Otherwise the bitrate of the first
      // audio representation in the map's iteration order is used.
      int bandwidth = -1 ;
      for (Map.Entry<String, Representation> entry : manifest.representations.entrySet())
      {
         Representation representation = entry.getValue();
         if (Representation.audioMimeTypes.contains(representation.mimeType))
         {
            bandwidth = representation.bitrate;
            break ;
         }
      }

      // The generated playlist text is wrapped as the root playlist, together with the audio
      // bandwidth found above.
      Playlist playlist = new Playlist(url, pl);
      playlist.setBandwidth(bandwidth);
      prepareRootPlaylist(playlist);
   }

   /**
    * Override from AbstractNativePlayerHelper.
    */
   @Override protected void prepareProxy()
   {
      // All content requests on the proxy are routed to the DASH segment handler below.
      proxy.setContentHandler(new MediaSegmentHandler(this));
   }

   final class MediaSegmentHandler extends AbstractRequestHandler
   {
      private String handlerTag = "DashProxyRequestHandler";

      public MediaSegmentHandler(AbstractNativePlayerHelper helper)
      {
         super(helper);
      }

      @Override protected void handleMediaSegment(MappedEntry n, ContentRequestHandler.ContentResponse resp)
      {
         try
         {
            URL url = new URL(n.url);

            // Segments are looked up by URL path only, matching how variant playlists are created
            // in rewritePlaylist.
            TSSegmentInfo segment = segmentSource.getSegmentForPath(url.getPath());

            resp.dataReference = segment._dataReference;
            resp.contentLength = segment._segmentSize;
            resp.hasContent = true ;
            resp.bandwidth     = segment._throughPut;

            // After copying into the response, the segment record keeps neither the data reference
            // nor the size. A second request for the same path would therefore see zeros.
            segment._dataReference = 0;
            segment._segmentSize = 0;
         }
         catch (Exception e)
         {
            DRMUtilities.logError(handlerTag, "[handleMediaSegment] error handling media segment");
            // DRMAgentException passes through unchanged. Since handleMediaSegment declares no
            // checked exceptions, it must be unchecked. Any other failure is wrapped with
            // UNEXPECTED_CONTENT_ERROR and the original message.
            if (e instanceof DRMAgentException)
            {
               throw (DRMAgentException)e;
            }
            else
            {
               throw new DRMAgentException(e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR);
            }
         }
      }
   }
}
