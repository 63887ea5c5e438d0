// Cases of DispatchAdapter (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
         case 7: {
            EdgeOffsets offsets = (EdgeOffsets) delegate;
            PlayerSink sink = (PlayerSink) receiver;
            // Shifts the sink position by the left and top offsets.
            sink.x += offsets.left;
            sink.y += offsets.top;
            return;
         }
         case 11: {
            DeviceDetails details = (DeviceDetails) delegate;
            ((PlayerListener) receiver).onDeviceInfoChanged(details);
            return;
         }
         case 12: {
            TrackSet tracks = (TrackSet) delegate;
            ((PlayerListener) receiver).onTracksChanged(tracks);
            return;
         }
         case 13: {
            PlaybackSnapshot snapshot = (PlaybackSnapshot) delegate;
            ((PlayerListener) receiver).onDeviceInfoChanged(snapshot.state.deviceDetails);
            return;
         }
         case 14: {
            PlaybackFailure failure = (PlaybackFailure) delegate;
            ((PlayerListener) receiver).onPlayerError(failure);
            return;
         }
