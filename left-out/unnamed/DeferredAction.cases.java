// Cases of DeferredAction (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
         case 0: {
            PairHolder holder = (PairHolder) this.first;
            String name = (String) this.second;
            BooleanHolder changed = (BooleanHolder) this.third;
            synchronized (holder.first) {
               PendingSession current = (PendingSession) holder.second;
               if (current != null && !Equality.areEqual(current.name, name)) {
                  current.name = name;
                  changed.value = true;
               }
            }
            return Unit.INSTANCE;
         }
         case 2: {
            PairHolder holder = (PairHolder) this.first;
            BooleanHolder same = (BooleanHolder) this.third;
            PendingSession session = (PendingSession) this.second;
            synchronized (holder.first) {
               PendingSession current = (PendingSession) holder.second;
               same.value = (current != null ? current.token : absent) == session.token ? true : result;
            }
            return Unit.INSTANCE;
         }
         case 3: {
            ToolOutcome outcome = (ToolOutcome) this.first;
            ToolOutcome fallback = (ToolOutcome) this.second;
            OutcomeMapper mapper = (OutcomeMapper) this.third;
            return outcome != null ? mapper.map(outcome) : fallback;
         }
         case 9: {
            View view = (View) this.first;
            SelfCheckHandle handle = (SelfCheckHandle) this.second;
            PhoneSelfCheckTargetActivity activity = (PhoneSelfCheckTargetActivity) this.third;
            if (view == null || !view.isAttachedToWindow()) {
               SelfCheckSession session = handle.session;
               synchronized (session.lock) {
                  if (session.activity == activity && session.retryAllowed) {
                     session.expectedToken = new Object();
                     session.tokenMatched = false;
                     session.lock.notifyAll();
                     Unit unit = Unit.INSTANCE;
                  }
               }
            }
            return Unit.INSTANCE;
         }
         case 16: {
            ResourceLoader loader = (ResourceLoader) this.first;
            ConfirmState state = (ConfirmState) this.second;
            RequestId requestId = (RequestId) this.third;
            return loader.confirm(ConfirmRequest.copyWith(state.request, null, requestId, 447));
         }
